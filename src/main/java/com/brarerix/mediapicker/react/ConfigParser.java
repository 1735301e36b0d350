/*
 * Turns the options map sent from JavaScript into a Configuration. parse first builds the
 * asset-type set, because the ConfigurationBuilder constructor takes it. parseInternal then walks
 * the other top-level keys and hands the nested maps style, photoConfig and videoConfig to their
 * own parsers, which pass compression and aspectRatio maps one level further down. Every parser
 * writes straight into the one shared builder, so a key changes only the settings it names and
 * anything absent keeps the builder's defaults. Unknown keys are skipped at every level, and
 * build() runs only after all keys have been read.
 */
package com.brarerix.mediapicker.react;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.ConfigurationBuilder;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.enums.CameraType;
import com.brarerix.mediapicker.enums.MediaSource;
import com.brarerix.mediapicker.enums.MimeType;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds no fields, so the new instance the module creates for each call carries nothing over
 * between calls.
 */
class ConfigParser {
    /**
     * Each string in mediaTypes must match an enum name exactly, such as "PHOTO".
     * AssetType.valueOf throws IllegalArgumentException for anything else, "photo" included, and
     * that exception leaves parse.
     */
    Configuration parse(ReadableMap config){
        Set<AssetType> allowedAssetTypes = new HashSet<>();
        if (config.hasKey("mediaTypes")) {
            final ReadableArray mediaTypes = config.getArray("mediaTypes");
            // A mediaTypes key whose array comes back null gives a count of 0. The set then stays
            // empty, unlike the absent-key case, which allows both types.
            int count = mediaTypes != null ? mediaTypes.size() : 0;
            for (int i = 0; i < count; i++) {
                allowedAssetTypes.add(AssetType.valueOf(mediaTypes.getString(i)));
            }
        }
        else {
            // Without a mediaTypes key, both photos and videos are allowed.
            allowedAssetTypes.add(AssetType.PHOTO);
            allowedAssetTypes.add(AssetType.VIDEO);
        }

        // The asset types are fixed here at construction. parseInternal has no mediaTypes case, so
        // that key falls to its default branch and is not read twice.
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder(
        allowedAssetTypes
        );
        //SET other configs;
        this.parseInternal(configurationBuilder, config);
        //Returns a configuration
        return configurationBuilder.build();
    }
    /**
     * Keys are handled in whatever order the map's iterator returns them. Each case reads only its
     * own key and passes the value to the builder.
     */
    private void parseInternal(ConfigurationBuilder configurationBuilder, ReadableMap config) {
        ReadableMapKeySetIterator keySetIterator=config.keySetIterator();
        while (keySetIterator.hasNextKey()){
            final String key = keySetIterator.nextKey();
            switch (key) {
                case "maxSelectionCount":
                    final int maxSelectionCount = config.getInt("maxSelectionCount");
                    // Multiple selection follows from the count. A value of 1 turns it off, 5
                    // turns it on with a limit of 5, and 0 or a negative number also turns it off.
                    configurationBuilder.setMultipleSelectionAllowed(maxSelectionCount>1);
                    configurationBuilder.setMaxSelectionCount(maxSelectionCount);
                    break;
                case "source":
                    configurationBuilder.setSource(getMediaSources(config.getArray("source")));
                    break;
                case "cameraAllowed":
                    configurationBuilder.setCameraTypes(getCameraTypes(config.getArray("cameraAllowed")));
                    break;
                case "allowOnlyCameraRoll":
                    configurationBuilder.setAllowCameraAlbum(config.getBoolean("allowOnlyCameraRoll"));
                    break;
                case "saveToCameraRoll":
                    configurationBuilder.setSaveToCameraRoll(config.getBoolean("saveToCameraRoll"));
                    break;

                // navBarTitle is accepted but sets nothing.
                case "navBarTitle":
                    break;
                case "style":
                    // Each nested map is passed on whole, and the nested parser iterates its keys
                    // itself.
                    parseStyle(configurationBuilder, config.getMap("style"));
                    break;

                case "photoConfig":
                    parsePhotoConfig(configurationBuilder, config.getMap("photoConfig"));
                    break;
                case "videoConfig":
                    parseVideoConfig(configurationBuilder, config.getMap("videoConfig"));
                    break;

                // Unknown keys land here and are ignored, as does mediaTypes, which parse has
                // already used.
                default:
                    break;
            }
        }
    }

    /**
     * A null or empty array allows both cameras. Entries go into a set, so naming a camera twice
     * has no extra effect. Every string other than "BACK" ends up adding FRONT.
     */
    private Set<CameraType> getCameraTypes(ReadableArray cameraTypes) {
        Set<CameraType> types = new HashSet<>();
        if (cameraTypes == null || cameraTypes.size() <= 0) {
            types.add(CameraType.BACK);
            types.add(CameraType.FRONT);
            return types;
        }
        for (int i = 0; i < cameraTypes.size(); i++) {
            final String type = cameraTypes.getString(i);
            switch (type){
                case "BACK":
                    types.add(CameraType.BACK);
                    break;
                case "FRONT":
                    types.add(CameraType.FRONT);
                default:
                    types.add(CameraType.FRONT);
            }
        }
        return types;
    }
    /**
     * A null or empty array allows both the camera and the gallery. Only "CAMERA" selects the
     * camera; every other string ends up adding the gallery, so ["CAMERA", "X"] yields both
     * sources.
     */
    private Set<MediaSource> getMediaSources(ReadableArray sources) {
        Set<MediaSource> mediaSources  = new HashSet<>();
        if (sources == null || sources.size() <= 0) {
            mediaSources.add(MediaSource.CAMERA);
            mediaSources.add(MediaSource.GALLERY);
            return mediaSources;
        }
        for (int i = 0; i < sources.size(); i++) {
            final String source = sources.getString(i);
            switch (source){
                case "CAMERA":
                    mediaSources.add(MediaSource.CAMERA);
                    break;
                case "BACK":
                    mediaSources.add(MediaSource.GALLERY);
                default:
                    mediaSources.add(MediaSource.GALLERY);
            }
        }
        return mediaSources;
    }

    /**
     * Fills the builder's video settings from videoConfig. The compression map goes one level
     * further, and aspectRatio is accepted but ignored for video.
     */
    private void parseVideoConfig(ConfigurationBuilder configurationBuilder, ReadableMap config) {
        ReadableMapKeySetIterator keySetIterator=config.keySetIterator();
        while (keySetIterator.hasNextKey()){
            final String key = keySetIterator.nextKey();
            switch (key) {
                case "editEnabled":
                    configurationBuilder.setEnableVideoEditing(config.getBoolean("editEnabled"));
                    break;
                case "minDuration":
                    configurationBuilder.setVideoMinDuration(config.getInt("minDuration"));
                    break;
                case "compression":
                    this.parseVideoCompressionConfig(configurationBuilder, config.getMap("compression"));
                    break;
                case "maxDuration":
                    configurationBuilder.setVideoMaxDuration(config.getInt("maxDuration"));
                    break;
                case "mimeType":
                    configurationBuilder.setVideoMimeTypes(getVideoMimeTypes(config.getArray("mimeType")));
                    break;
                case "aspectRatio":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each requested extension maps to the first video MimeType whose extension list contains it;
     * the break stops the search, so one extension adds at most one type. Extensions that match
     * nothing are dropped, so an empty array, or one holding only unknown extensions, gives an
     * empty set.
     */
    private Set<MimeType> getVideoMimeTypes(ReadableArray mimeTypes) {
        Set<MimeType> fileTypes = new HashSet<>();
        for (int i = 0; i < mimeTypes.size(); i++){
            String extn = mimeTypes.getString(i);
            for (MimeType mimeType : MimeType.ofVideo()){
                if (mimeType.getExtensions().contains(extn)){
                    fileTypes.add(mimeType);
                    break;
                }
            }
        }
        return fileTypes;
    }
    /**
     * Matches extensions the same way as getVideoMimeTypes, but against MimeType.ofImage().
     */
    private Set<MimeType> getImageMimeTypes(ReadableArray mimeTypes) {
        Set<MimeType> fileTypes = new HashSet<>();
        for (int i = 0; i < mimeTypes.size(); i++){
            String extn = mimeTypes.getString(i);
            for (MimeType mimeType : MimeType.ofImage()){
                if (mimeType.getExtensions().contains(extn)){
                    fileTypes.add(mimeType);
                    break;
                }
            }
        }
        return fileTypes;
    }

    /**
     * The keys are the same as in parsePhotoCompressionConfig. "enabled" and "maxBytes" set the
     * video settings; videos have no size limits, so "maxHeight" and "maxWidth" have no effect.
     */
    private void parseVideoCompressionConfig(ConfigurationBuilder configurationBuilder, ReadableMap config) {
        // maxBytes is read as an int, so a limit above Integer.MAX_VALUE bytes cannot be
        // expressed.
        ReadableMapKeySetIterator keySetIterator=config.keySetIterator();
        while (keySetIterator.hasNextKey()){
            final String key = keySetIterator.nextKey();
            switch (key) {
                case "enabled":
                    configurationBuilder.setVideoCompressionEnabled(config.getBoolean("enabled"));
                    break;
                case "maxBytes":
                    configurationBuilder.setVideoMaxSizeByte(config.getInt("maxBytes"));
                    break;
                case "maxHeight":
                case "maxWidth":
                default:
                    break;
            }
        }
    }


    /**
     * For photos, editEnabled controls cropping, while in videoConfig the same key switches video
     * editing.
     */
    private void parsePhotoConfig(ConfigurationBuilder configurationBuilder, ReadableMap config) {
        ReadableMapKeySetIterator keySetIterator=config.keySetIterator();
        while (keySetIterator.hasNextKey()){
            String key = keySetIterator.nextKey();
            switch (key) {
                case "editEnabled":
                    configurationBuilder.setCroppingEnabled(config.getBoolean("editEnabled"));
                    break;
                case "compression":
                    parsePhotoCompressionConfig(configurationBuilder,config.getMap("compression"));
                    break;
                case "mimeType":
                    configurationBuilder.setImageMimeType(getImageMimeTypes(config.getArray("mimeType")));
                    break;
                case "aspectRatio":
                    // The aspect ratio arrives as its own map with width, height and
                    // changeEnabled.
                    parsePhotoAspectRationConfig(configurationBuilder,config.getMap("aspectRatio"));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Width and height are stored separately. A map with only one of them leaves the other at the
     * builder's default; {width: 4, height: 3} sets 4 and 3.
     */
    private void parsePhotoAspectRationConfig(ConfigurationBuilder configurationBuilder, ReadableMap map) {
        ReadableMapKeySetIterator keySetIterator=map.keySetIterator();
        while (keySetIterator.hasNextKey()){
            String key = keySetIterator.nextKey();
            switch (key){
                case "width":
                    configurationBuilder.setMaxAspectRationWidth(map.getInt("width"));
                    break;
                case "height":
                    configurationBuilder.setMaxAspectRationHeight(map.getInt("height"));
                    break;
                case "changeEnabled":
                    configurationBuilder.setChangeAspectRatioAllowed(map.getBoolean("changeEnabled"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the same keys as video compression, but here maxHeight and maxWidth also take effect
     * and cap the photo's dimensions.
     */
    private void parsePhotoCompressionConfig(ConfigurationBuilder configurationBuilder, ReadableMap config) {
        ReadableMapKeySetIterator keySetIterator=config.keySetIterator();
        while (keySetIterator.hasNextKey()){
            final String key = keySetIterator.nextKey();
            switch (key) {
                case "enabled":
                    configurationBuilder.setPhotoCompressionEnabled(config.getBoolean("enabled"));
                    break;
                case "maxBytes":
                    configurationBuilder.setPhotoMaxSizeByte(config.getInt("maxBytes"));
                    break;
                case "maxHeight":
                    configurationBuilder.setMaxPhotoHeight(config.getInt("maxHeight"));
                    break;
                case "maxWidth":
                    configurationBuilder.setMaxPhotoWidth(config.getInt("maxWidth"));
                default:
                    break;
            }
        }
    }

    /**
     * Each colour is read as an int and passed to the builder unchanged. navBarBackgroundColor
     * becomes the primary colour.
     */
    private void parseStyle(ConfigurationBuilder configurationBuilder, ReadableMap style) {
        ReadableMapKeySetIterator keySetIterator=style.keySetIterator();
        while (keySetIterator.hasNextKey()){
            final String key = keySetIterator.nextKey();
            switch (key) {
                case "navBarTitleColor":
                    configurationBuilder.setNavbarTitleColor(style.getInt("navBarTitleColor"));
                    break;
                case "navBarBackgroundColor":
                    configurationBuilder.setPrimaryColor(style.getInt("navBarBackgroundColor"));
                    break;
                case "navBarActionItemColor":
                    configurationBuilder.setNavbarActionIconColor(style.getInt("navBarActionItemColor"));
                    break;
                case "primaryActionColor":
                    configurationBuilder.setPrimaryActionColor(style.getInt("primaryActionColor"));
                    break;
                case "selectionTextColor":
                    configurationBuilder.setSelectionTextColor(style.getInt("selectionTextColor"));
                    break;
                case "gridBackgroundColor":
                    configurationBuilder.setGridItemBackgroundColor(style.getInt("gridBackgroundColor"));
                    break;
                case "selectionMarkerColor":
                    configurationBuilder.selectionMarkerColor(style.getInt("selectionMarkerColor"));
                    break;
                default:
                    break;
            }
        }
    }
}
