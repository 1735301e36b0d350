/*
 * Builds a Configuration step by step. The constructor creates one instance with its defaults, and
 * each chained setter forwards its value to that instance's setter and returns the builder. build
 * then hands back that same instance, adding an image loader first if none was set. Because build
 * returns the live object rather than a copy, later setter calls on the builder still change a
 * Configuration already returned, and calling build twice returns the same instance.
 */
package com.brarerix.mediapicker;

import com.brarerix.mediapicker.core.loader.image.FrescoImageLoader;
import com.brarerix.mediapicker.core.loader.image.GlideImageLoader;
import com.brarerix.mediapicker.core.loader.image.ImageLoader;
import com.brarerix.mediapicker.core.loader.image.PicasoImageLoader;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.enums.CameraType;
import com.brarerix.mediapicker.enums.MediaSource;
import com.brarerix.mediapicker.enums.MimeType;
import com.brarerix.mediapicker.utils.AppUtils;

import java.util.Set;

public final class ConfigurationBuilder {

    /**
     * The one Configuration this builder edits and returns; it is created in the constructor and
     * never replaced.
     */
    private Configuration mConfiguration;

    public ConfigurationBuilder() {
        mConfiguration = new Configuration();
    }

    /**
     * Equal to the no-argument constructor followed by setAssetType, so the given set replaces the
     * default asset types.
     */
    public ConfigurationBuilder(Set<AssetType> assetTypes) {
        mConfiguration = new Configuration();
        setAssetType(assetTypes);
    }

    /*
     * common params
     */
    public ConfigurationBuilder setAssetType(Set<AssetType> assetType) {
        // Stored as given. Passing null makes Configuration.onlyShowPhotos and onlyShowVideos
        // throw NullPointerException when they are called later.
        mConfiguration.setAssetTypes(assetType);
        return this;
    }

    /*
     * Pick params
     */
    public ConfigurationBuilder setImageMimeType(Set<MimeType> imageMimeType) {
        mConfiguration.setImageMimeTypes(imageMimeType);
        return this;
    }

    public ConfigurationBuilder setMaxSelectionCount(int maxSelectionCount) {
        // A later setMultipleSelectionAllowed(false) overrides the flag this may turn on:
        // setMaxSelectionCount(5).setMultipleSelectionAllowed(false) ends with a count of 5 and
        // the flag false.
        mConfiguration.setMaxSelectionCount(maxSelectionCount);
        return this;
    }

    public ConfigurationBuilder setMultipleSelectionAllowed(boolean allowed) {
        mConfiguration.setMultipleSelectionAllowed(allowed);
        return this;
    }

    public ConfigurationBuilder setAllowCameraAlbum(boolean allowed) {
        // Forwards the value to Configuration.setAllowOnlyCameraAlbum.
        mConfiguration.setAllowOnlyCameraAlbum(allowed);
        return this;
    }

    /*
     * UI params
     */
    public ConfigurationBuilder selectionMarkerColor(int selectionMarkerColor) {
        mConfiguration.setSelectionMarkerColor(selectionMarkerColor);
        return this;
    }

    public ConfigurationBuilder setGridItemBackgroundColor(int gridItemBackgroundColor) {
        mConfiguration.setGridItemBackgroundColor(gridItemBackgroundColor);
        return this;
    }


    public ConfigurationBuilder setPrimaryColor(int themeColor) {
        mConfiguration.setPrimaryColor(themeColor);
        return this;
    }

    public ConfigurationBuilder setSelectionTextColor(int selectedTextColor) {
        mConfiguration.setSelectionCounterTextColor(selectedTextColor);
        return this;
    }

    public ConfigurationBuilder setNavbarActionIconColor(int navbarItemColor) {
        mConfiguration.setNavbarActionIconColor(navbarItemColor);
        return this;
    }

    public ConfigurationBuilder setNavbarTitleColor(int navbarTextColor) {
        mConfiguration.setNavbarTitleColor(navbarTextColor);
        return this;
    }

    public ConfigurationBuilder setPrimaryActionColor(int postActionColor) {
        mConfiguration.setPrimaryActionColor(postActionColor);
        return this;
    }

    /*
     * Common media properties
     */

    public ConfigurationBuilder setVideoMaxDuration(int videoMaxDuration) {
        // Values of 0 or below are stored as given; Configuration.getVideoMaxDuration then reads
        // them as its fallback.
        mConfiguration.setVideoMaxDuration(videoMaxDuration);
        return this;
    }

    public ConfigurationBuilder setVideoMinDuration(int videoMinDuration) {
        mConfiguration.setVideoMinDuration(videoMinDuration);
        return this;
    }

    public ConfigurationBuilder setEnableVideoEditing(boolean videoEditingEnabled) {
        mConfiguration.setEnableVideoEditing(videoEditingEnabled);
        return this;
    }


    public ConfigurationBuilder setVideoMimeTypes(Set<MimeType> videoMimeTypes) {
        mConfiguration.setVideoMimeType(videoMimeTypes);
        return this;
    }

    public ConfigurationBuilder setVideoCompressionEnabled(boolean compressionEnabled) {
        mConfiguration.setVideoCompressionEnabled(compressionEnabled);
        return this;
    }

    public ConfigurationBuilder setVideoMaxSizeByte(int videoMaxSizeByte) {
        mConfiguration.setVideoMaxSizeByte(videoMaxSizeByte);
        return this;
    }

    public ConfigurationBuilder setPhotoCompressionEnabled(boolean compressionEnabled) {
        mConfiguration.setPhotoCompressionEnabled(compressionEnabled);
        return this;
    }

    public ConfigurationBuilder setPhotoMaxSizeByte(int photoMaxSizeByte) {
        mConfiguration.setPhotoMaxSizeByte(photoMaxSizeByte);
        return this;
    }

    public ConfigurationBuilder setMaxPhotoHeight(int maxPhotoHeight) {
        mConfiguration.setMaxPhotoHeight(maxPhotoHeight);
        return this;
    }

    public ConfigurationBuilder setMaxPhotoWidth(int maxPhotoWidth) {
        mConfiguration.setMaxPhotoWidth(maxPhotoWidth);
        return this;
    }

    public ConfigurationBuilder setCroppingEnabled(boolean imageEditingEnabled) {
        mConfiguration.setEnableImageEditing(imageEditingEnabled);
        return this;
    }

    /**
     * Forwards to setMaxAspectRatioWidth; without this call the width stays at the constructor's
     * 1.
     */
    public ConfigurationBuilder setMaxAspectRationWidth(int maxAspectRatioWidth) {
        mConfiguration.setMaxAspectRatioWidth(maxAspectRatioWidth);
        return this;
    }

    public ConfigurationBuilder setMaxAspectRationHeight(int maxAspectRatioHeight) {
        mConfiguration.setMaxAspectRatioHeight(maxAspectRatioHeight);
        return this;
    }

    public ConfigurationBuilder setChangeAspectRatioAllowed(boolean changeAspectRatioAllowed) {
        mConfiguration.setChangeAspectRatioAllowed(changeAspectRatioAllowed);
        return this;
    }

    public ConfigurationBuilder setSaveToCameraRoll(boolean saveToCameraRoll) {
        mConfiguration.setSaveToCameraRoll(saveToCameraRoll);
        return this;
    }

    /**
     * Replaces the default sources; Configuration.isCameraAllowed and isSourceCamera read whatever
     * set is given here.
     */
    public ConfigurationBuilder setSource(Set<MediaSource> sources) {
        mConfiguration.setSources(sources);
        return this;
    }

    /**
     * Both cameras are allowed until this is called.
     */
    public ConfigurationBuilder setCameraTypes(Set<CameraType> cameraTypes) {
        // The set is stored by reference, so changing it afterwards changes which cameras the
        // Configuration reports.
        mConfiguration.setCameraTypes(cameraTypes);
        return this;
    }

    /**
     * A loader given here stops build from choosing one.
     */
    public ConfigurationBuilder setImageEngine(ImageLoader imageEngine) {
        mConfiguration.setImageLoader(imageEngine);
        return this;
    }

    public Configuration build() {
        // Only fills a missing loader, so a loader from setImageEngine is kept.
        if (mConfiguration.getImageLoader() == null) {
            createImageEngine();
        }
        return mConfiguration;
    }

    private void createImageEngine() {
        // Checks in a fixed order and takes the first that reports true: with isPicasoInstalled
        // and isGlideInstalled both true, PicasoImageLoader is chosen. If none reports true the
        // loader stays null and build returns the Configuration without one.
        if (AppUtils.isPicasoInstalled()) {
            setImageEngine(new PicasoImageLoader());
        } else if (AppUtils.isFrescoInstalled()) {
            setImageEngine(new FrescoImageLoader());
        } else if (AppUtils.isGlideInstalled()) {
            setImageEngine(new GlideImageLoader());
        }
    }


}
