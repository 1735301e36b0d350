/*
 * Holds the settings of one picker session: which asset types, sources and cameras to offer,
 * selection limits, colors, and photo and video size, compression, duration and crop limits.
 * ConfigurationBuilder fills it through the package-private setters. The public getters and the
 * derived checks such as onlyShowPhotos, isSourceCamera and getVideoMaxDuration answer questions
 * from it. The few public setters, mostly colors, can still change an instance after build. Sets
 * are stored by reference and not copied, so a later change to a set the caller passed in shows
 * through here.
 */
package com.brarerix.mediapicker;

import android.graphics.Color;

import com.brarerix.mediapicker.core.loader.image.ImageLoader;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.enums.CameraType;
import com.brarerix.mediapicker.enums.MediaSource;
import com.brarerix.mediapicker.enums.MimeType;

import java.util.EnumSet;
import java.util.Set;

@SuppressWarnings("WeakerAccess, unused")
public final class Configuration {

    /**
     * Each default color is parsed from a hex string once, when the class loads, and all of them
     * are the same value.
     */
    private static final int DEFAULT_SELECTED_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_PRIMARY_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_GRID_ITEM_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    /**
     * DEFAULT_MARKER_COLOR reuses DEFAULT_PRIMARY_COLOR rather than parsing its own string, so the
     * two defaults stay equal if the primary default changes.
     */
    private static final int DEFAULT_MARKER_COLOR = DEFAULT_PRIMARY_COLOR;
    private static final int DEFAULT_NAV_BAR_ACTION_ITEM_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_NAV_BAR_TITLE_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_PRIMARY_ACTION_COLOR = Color.parseColor("#FFFFFF");
    /**
     * These default sets are static and given to each new instance by reference, so every
     * Configuration left on defaults shares the same set objects. A change made to a set through a
     * getter, where the set allows changes, would show in all of them.
     */
    private static final Set<AssetType> DEFAULT_ASSET_TYPE = AssetType.all();
    private static final Set<MediaSource> DEFAULT_SOURCES = MediaSource.setOf();
    private static final Set<CameraType> DEFAULT_CAMERA_TYPES = EnumSet.allOf(CameraType.class);
    private Set<AssetType> assetTypes;
    private Set<MediaSource> sources;
    private Set<CameraType> cameraTypes;
    private Set<MimeType> imageMimeTypes;
    private Set<MimeType> videoMimeType;
    private ImageLoader imageLoader;
    /**
     * Stored raw; getVideoMaxDuration substitutes a fallback when this is 0 or below.
     */
    private int videoMaxDuration;
    private int videoMinDuration;
    private boolean enableVideoEditing;
    private boolean enableImageEditing;
    private int primaryColor;
    private int primaryDarkColor;
    private int accentColor;
    private int selectionMarkerColor;
    private int gridItemBackgroundColor;
    private int selectionCounterTextColor;
    private int navbarActionIconColor;
    private int navbarTitleColor;
    private int primaryActionColor;
    private int themeResId;
    private int spanCount;
    private int spanMargin;
    private int maxSelectionCount;
    private boolean isMultipleSelectionAllowed;
    private boolean allowOnlyCameraAlbum;
    private boolean saveToCameraRoll;
    private boolean videoCompressionEnabled;
    private boolean photoCompressionEnabled;
    private int quality;
    private int photoMaxSizeByte;
    private int videoMaxSizeByte;
    /**
     * The constructor starts both at 1, a 1:1 ratio, until the builder sets them.
     */
    private int maxAspectRatioWidth;
    private int maxAspectRatioHeight;
    private int maxPhotoHeight;
    private int maxPhotoWidth;
    private boolean changeAspectRatioAllowed;

    /**
     * Fields not set here start at 0, false or null. cameraTypes allows both cameras until set,
     * imageLoader stays null until set, and maxSelectionCount stays 0.
     */
    Configuration() {
        assetTypes = DEFAULT_ASSET_TYPE;
        sources = DEFAULT_SOURCES;
        cameraTypes = DEFAULT_CAMERA_TYPES;
        primaryColor = DEFAULT_PRIMARY_COLOR;
        selectionCounterTextColor = DEFAULT_SELECTED_TEXT_COLOR;
        selectionMarkerColor = DEFAULT_MARKER_COLOR;
        gridItemBackgroundColor = DEFAULT_GRID_ITEM_BACKGROUND_COLOR;
        navbarActionIconColor = DEFAULT_NAV_BAR_ACTION_ITEM_COLOR;
        navbarTitleColor = DEFAULT_NAV_BAR_TITLE_COLOR;
        primaryActionColor = DEFAULT_PRIMARY_ACTION_COLOR;
        // spanCount and spanMargin have no setter, so getSpanCount and getSpanMargin return 3 and
        // 4 for every instance.
        spanCount = 3;
        spanMargin = 4;
        // saveToCameraRoll is the one boolean that starts true; the false assignments below only
        // restate the Java default.
        saveToCameraRoll = true;
        isMultipleSelectionAllowed = false;
        videoCompressionEnabled = false;
        photoCompressionEnabled = false;
        // No setter changes quality, so getQuality returns 99 for every instance.
        quality = 99;
        maxAspectRatioWidth = 1;
        maxAspectRatioHeight = 1;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The constructor leaves this null; ConfigurationBuilder.build fills it only when the caller
     * set no loader.
     */
    void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public Set<AssetType> getAssetTypes() {
        return assetTypes;
    }

    void setAssetTypes(Set<AssetType> assetTypes) {
        this.assetTypes = assetTypes;
    }

    /**
     * True whenever VIDEO is absent, even if PHOTO is absent too, so an empty set makes both this
     * and onlyShowVideos return true. A null assetTypes makes both throw NullPointerException.
     */
    public boolean onlyShowPhotos() {
        return !assetTypes.contains(AssetType.VIDEO);
    }

    public boolean onlyShowVideos() {
        return !assetTypes.contains(AssetType.PHOTO);
    }

    void setAllowOnlyCameraAlbum(boolean allowOnlyCameraAlbum) {
        this.allowOnlyCameraAlbum = allowOnlyCameraAlbum;
    }

    public Set<MediaSource> getSources() {
        return sources;
    }

    void setSources(Set<MediaSource> sources) {
        this.sources = sources;
    }

    /**
     * themeResId is never assigned, so this returns the int default 0 for every instance.
     */
    public int getTheme() {
        return themeResId;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Public, unlike most setters here, so the primary color can be changed on an instance after
     * build.
     */
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setPrimaryDarkColor(int primaryDarkColor) {
        this.primaryDarkColor = primaryDarkColor;
    }

    public int getSelectionMarkerColor() {
        return selectionMarkerColor;
    }

    public void setSelectionMarkerColor(int selectionMarkerColor) {
        this.selectionMarkerColor = selectionMarkerColor;
    }

    public int getGridItemBackgroundColor() {
        return gridItemBackgroundColor;
    }

    public void setGridItemBackgroundColor(int gridItemBackgroundColor) {
        this.gridItemBackgroundColor = gridItemBackgroundColor;
    }

    public int getSelectionCounterTextColor() {
        return selectionCounterTextColor;
    }

    void setSelectionCounterTextColor(int selectionCounterTextColor) {
        this.selectionCounterTextColor = selectionCounterTextColor;
    }

    public void setNavbarActionIconColor(int navbarActionIconColor) {
        this.navbarActionIconColor = navbarActionIconColor;
    }

    void setNavbarTitleColor(int navbarTitleColor) {
        this.navbarTitleColor = navbarTitleColor;
    }

    public int getPrimaryActionColor() {
        return primaryActionColor;
    }

    void setPrimaryActionColor(int primaryActionColor) {
        this.primaryActionColor = primaryActionColor;
    }

    public int getNavbarActionIconColor() {
        return navbarActionIconColor;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getSpanMargin() {
        return spanMargin;
    }

    public boolean isMultipleSelectionAllowed() {
        return isMultipleSelectionAllowed;
    }

    void setMultipleSelectionAllowed(boolean multipleSelectionAllowed) {
        isMultipleSelectionAllowed = multipleSelectionAllowed;
    }

    public int getMaxSelectionCount() {
        return maxSelectionCount;
    }

    /**
     * A count above 1 switches multiple selection on but never switches it off: 5 sets the flag
     * true, while 1 or 0 leaves it as it was. A later setMultipleSelectionAllowed(false) still
     * wins, so the order of these two calls decides the final flag.
     */
    void setMaxSelectionCount(int maxSelectionCount) {
        if (maxSelectionCount > 1) {
            this.isMultipleSelectionAllowed = true;
        }
        this.maxSelectionCount = maxSelectionCount;
    }

    void setSaveToCameraRoll(boolean saveToCameraRoll) {
        this.saveToCameraRoll = saveToCameraRoll;
    }

    public boolean isSaveToCameraRoll() {
        return saveToCameraRoll;
    }

    /**
     * True whenever CAMERA is among the sources, whether or not GALLERY is too.
     */
    public boolean isCameraAllowed() {
        return getSources().contains(MediaSource.CAMERA);
    }

    /**
     * Camera-only mode: sources {CAMERA} give true, {CAMERA, GALLERY} give false, and {GALLERY}
     * gives false.
     */
    public boolean isSourceCamera() {
        return getSources().contains(MediaSource.CAMERA) && !getSources().contains(MediaSource.GALLERY);
    }

    /**
     * Stored by reference; isBackCameraEnabled and isFrontCameraEnabled read this set directly.
     */
    void setCameraTypes(Set<CameraType> cameraTypes) {
        this.cameraTypes = cameraTypes;
    }

    public Set<CameraType> getCameraTypes() {
        return cameraTypes;
    }

    //pick properties
    void setImageMimeTypes(Set<MimeType> imageMimeTypes) {
        this.imageMimeTypes = imageMimeTypes;
    }

    public int getQuality() {
        return quality;
    }

    void setPhotoCompressionEnabled(boolean photoCompressionEnabled) {
        this.photoCompressionEnabled = photoCompressionEnabled;
    }

    void setPhotoMaxSizeByte(int photoMaxSizeByte) {
        this.photoMaxSizeByte = photoMaxSizeByte;
    }

    void setMaxPhotoHeight(int maxPhotoHeight) {
        this.maxPhotoHeight = maxPhotoHeight;
    }

    public int getMaxPhotoHeight() {
        return maxPhotoHeight;
    }

    void setMaxPhotoWidth(int maxPhotoWidth) {
        this.maxPhotoWidth = maxPhotoWidth;
    }

    public int getMaxPhotoWidth() {
        return maxPhotoWidth;
    }

    void setEnableImageEditing(boolean enableImageEditing) {
        this.enableImageEditing = enableImageEditing;
    }

    void setMaxAspectRatioWidth(int maxAspectRatioWidth) {
        this.maxAspectRatioWidth = maxAspectRatioWidth;
    }

    void setMaxAspectRatioHeight(int maxAspectRatioHeight) {
        this.maxAspectRatioHeight = maxAspectRatioHeight;
    }

    void setChangeAspectRatioAllowed(boolean changeAspectRatioAllowed) {
        this.changeAspectRatioAllowed = changeAspectRatioAllowed;
    }

    void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public int getVideoMaxDuration() {
        // Any value of 0 or below, including the unset 0, reads as 36000000; for example 15000
        // returns 15000 and -1 returns 36000000.
        return videoMaxDuration > 0 ?
                videoMaxDuration :
                36000000;
    }

    void setVideoMinDuration(int videoMinDuration) {
        this.videoMinDuration = videoMinDuration;
    }

    /**
     * Public, so the video mime types can still be replaced after build.
     */
    public void setVideoMimeType(Set<MimeType> videoMimeType) {
        this.videoMimeType = videoMimeType;
    }


    public void setEnableVideoEditing(boolean enableVideoEditing) {
        this.enableVideoEditing = enableVideoEditing;
    }

    void setVideoCompressionEnabled(boolean videoCompressionEnabled) {
        this.videoCompressionEnabled = videoCompressionEnabled;
    }

    void setVideoMaxSizeByte(int videoMaxSizeByte) {
        this.videoMaxSizeByte = videoMaxSizeByte;
    }

    public int getVideoMaxSizeByte() {
        return videoMaxSizeByte;
    }


    /**
     * Both this and isFrontCameraEnabled are true until setCameraTypes gives another set.
     */
    public boolean isBackCameraEnabled() {
        // Goes through getCameraTypes, so a null set passed to setCameraTypes makes this throw
        // NullPointerException.
        return getCameraTypes().contains(CameraType.BACK);
    }

    public boolean isFrontCameraEnabled() {
        return getCameraTypes().contains(CameraType.FRONT);
    }
}
