package com.brarerix.mediapicker.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.brarerix.mediapicker.core.loader.data.album.AlbumLoader;

/**
 * One row of AlbumLoader's cursor: a media bucket with its item count, or the "All" album that
 * holds every item. Two albums are equal when their ids are, so an album read back from a Bundle
 * still matches the one it was written from.
 */
public class Album implements Parcelable {

    /**
     * The id of the "All" album. Real bucket ids come from MediaStore.
     */
    public static final long ALBUM_ID_ALL = -1;

    private final long mId;
    private final String mDisplayName;
    private final long mCount;

    private Album(long id, String displayName, long count) {
        mId = id;
        mDisplayName = displayName;
        mCount = count;
    }

    protected Album(Parcel in) {
        mId = in.readLong();
        mDisplayName = in.readString();
        mCount = in.readLong();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Reads the current row of a cursor made by AlbumLoader.
     */
    public static Album fromCursor(Cursor cursor) {
        return new Album(
                cursor.getLong(cursor.getColumnIndex(AlbumLoader.COLUMN_NAME_BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(AlbumLoader.COLUMN_NAME_BUCKET_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndex(AlbumLoader.COLUMN_NAME_COUNT)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mDisplayName);
        dest.writeLong(mCount);
    }

    public long getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getCount() {
        return mCount;
    }

    public boolean isAll() {
        return mId == ALBUM_ID_ALL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Album)) return false;
        return mId == ((Album) o).mId;
    }

    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }
}
