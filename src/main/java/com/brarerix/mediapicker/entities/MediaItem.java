/*
 * Describes one image or video from the MediaStore and carries it between components as a
 * Parcelable. fromCursor reads a row from MediaLoader's projection and derives a creation date, an
 * asset type, a mime type and a content URI under the images or videos collection. writeToParcel
 * and the Parcel constructor must keep the same field order. Fields that are not written, such as
 * the widths, heights, absolutePath and orientation, come back as defaults. Enum fields travel as
 * their names.
 */
package com.brarerix.mediapicker.entities;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.enums.MediaSource;
import com.brarerix.mediapicker.enums.MimeType;
import com.brarerix.mediapicker.utils.MediaItemUtils;

/**
 * This class represents a single media item.
 *
 */
public class MediaItem implements Parcelable {

    /**
     * This is the MediaStore row id; MediaModel also uses it as the selection key, and it is the
     * last path segment of originalPath.
     */
    public long id;
    public long size;
    public String title;
    public String displayName;
    public MimeType mimeType;
    public int originalWidth;
    public int originalHeight;
    /**
     * Holds the content URI string built in fromCursor, not a file system path.
     */
    public String originalPath;
    public String resizedPath;
    public String absolutePath;

    public int width;
    public int height;
    public String orientation;
    public int rotation;

    /**
     * Holds milliseconds since the epoch once fromCursor has set it.
     */
    public long createdDate;
    /**
     * Holds the raw DATE_MODIFIED value, which MediaStore keeps in seconds, so unlike createdDate
     * it is not in milliseconds.
     */
    public long modifiedTime;

    public long duration;

    public float latitude, longitude;

    public AssetType assetType;

    public MediaSource mediaSource;

    public static final Object ITEM_DISPLAY_NAME_CAPTURE = "Camera";

    public MediaItem() {
    }

    protected MediaItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        displayName = in.readString();
        originalPath = in.readString();
        resizedPath = in.readString();
        rotation = in.readInt();
        createdDate = in.readLong();
        modifiedTime = in.readLong();
        duration = in.readLong();
        size = in.readLong();
        latitude = in.readFloat();
        longitude = in.readFloat();
        // valueOf throws IllegalArgumentException if a stored name no longer matches an enum
        // constant.
        assetType = AssetType.valueOf(in.readString());
        mimeType = MimeType.valueOf(in.readString());
        mediaSource = MediaSource.valueOf(in.readString());
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(originalPath);
        dest.writeString(resizedPath);
        dest.writeInt(rotation);
        dest.writeLong(createdDate);
        dest.writeLong(modifiedTime);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(assetType.name());
        dest.writeString(mimeType.name());
        dest.writeString(mediaSource.name());
    }

    public static MediaItem fromCursor(Cursor cursor) {
        MediaItem item = new MediaItem();
        // Columns are found by name, so their order in the cursor does not matter, but each one
        // must be in the projection.
        item.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));

        // A null or missing DATE_TAKEN reads as 0 and falls back to DATE_ADDED. MediaStore stores
        // DATE_TAKEN in milliseconds and DATE_ADDED in seconds, so DATE_ADDED is turned into
        // milliseconds.
        item.createdDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN));

        if (item.createdDate <= 0) {
            item.createdDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)) * 1000;
        }
        item.modifiedTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
        item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
        item.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));

        final String mimeValue = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
        // The raw mime string is kept for the asset type and URI choices below, since mimeType
        // holds only the mapped value.
        item.mimeType = MediaItemUtils.mimeTypeFromValue(mimeValue);

        item.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION));

        item.originalHeight = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT));
        item.originalWidth = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH));

        // MEDIA_TYPE decides the type first, and the mime string matters only when MEDIA_TYPE is
        // NONE.
        item.assetType = getAssetTypeFromCursor(cursor, mimeValue);

        item.mediaSource = MediaSource.GALLERY;

        Uri mediaStoreContentUri = null;
        // A NONE row with an unknown mime type also lands in the images collection here, because
        // this check uses assetType rather than the mime string.
        if (AssetType.PHOTO.equals(item.assetType)) {
            mediaStoreContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaItemUtils.isVideo(mimeValue)) {
            mediaStoreContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        // The id is appended to the collection URI, so id 42 gives the images or videos collection
        // URI ending in /42.
        item.originalPath = ContentUris.withAppendedId(mediaStoreContentUri, item.id).toString();
        return item;
    }

    private static AssetType getAssetTypeFromCursor(Cursor cursor, String mimeValue) {
        int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO: {
                return AssetType.VIDEO;
            }
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE: {
                return AssetType.PHOTO;
            }
            case MediaStore.Files.FileColumns.MEDIA_TYPE_NONE: {
                if (MediaItemUtils.isPhoto(mimeValue)) {
                    return AssetType.PHOTO;
                } else if (MediaItemUtils.isVideo(mimeValue)) {
                    return AssetType.VIDEO;
                }
                // Unknown mime types are treated as photos
                return AssetType.PHOTO;
            }
        }
        // This is reached for any MEDIA_TYPE value other than video, image or none, such as audio.
        return null;
    }

}
