package com.brarerix.mediapicker.core.loader.data.album;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.entities.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the albums for the spinner: a first "All" album with the total count, then one album per
 * bucket with its own count. It shows the same media as MediaLoader (photos, videos or both) and
 * counts the rows itself, since the Files table has no portable way to group them in SQL.
 *
 * @see AlbumModel
 */
public class AlbumLoader extends CursorLoader {

    public static final String COLUMN_NAME_BUCKET_ID = "bucket_id";
    public static final String COLUMN_NAME_BUCKET_DISPLAY_NAME = "bucket_display_name";
    public static final String COLUMN_NAME_COUNT = "count";

    private static final String ALBUM_NAME_ALL = "All";

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION = {
            COLUMN_NAME_BUCKET_ID,
            COLUMN_NAME_BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE};

    private static final String[] COLUMNS = {
            COLUMN_NAME_BUCKET_ID,
            COLUMN_NAME_BUCKET_DISPLAY_NAME,
            COLUMN_NAME_COUNT};

    private static final String SELECTION_ALL_MEDIA =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private AlbumLoader(Context context, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
    }

    /**
     * Chooses the media types the way MediaLoader does: onlyShowPhotos wins over onlyShowVideos.
     */
    public static CursorLoader newInstance(Context context) {
        String selection;
        String[] selectionArgs;
        if (MediaPicker.getConfiguration().onlyShowPhotos()) {
            selection = SELECTION_SINGLE_MEDIA_TYPE;
            selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        } else if (MediaPicker.getConfiguration().onlyShowVideos()) {
            selection = SELECTION_SINGLE_MEDIA_TYPE;
            selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        } else {
            selection = SELECTION_ALL_MEDIA;
            selectionArgs = new String[]{
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }
        return new AlbumLoader(context, selection, selectionArgs);
    }

    /**
     * Buckets keep the order in which they first appear, so the album holding the newest item
     * comes first. A missing provider gives only the "All" album with a count of 0.
     */
    @Override
    public Cursor loadInBackground() {
        Cursor media = super.loadInBackground();
        Map<Long, String> names = new LinkedHashMap<>();
        Map<Long, Long> counts = new LinkedHashMap<>();
        long total = 0;
        if (media != null) {
            try {
                int idColumn = media.getColumnIndex(COLUMN_NAME_BUCKET_ID);
                int nameColumn = media.getColumnIndex(COLUMN_NAME_BUCKET_DISPLAY_NAME);
                while (media.moveToNext()) {
                    long bucketId = media.getLong(idColumn);
                    Long count = counts.get(bucketId);
                    if (count == null) {
                        names.put(bucketId, media.getString(nameColumn));
                        count = 0L;
                    }
                    counts.put(bucketId, count + 1);
                    total++;
                }
            } finally {
                media.close();
            }
        }
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, ALBUM_NAME_ALL, total});
        for (Map.Entry<Long, Long> entry : counts.entrySet()) {
            albums.addRow(new Object[]{entry.getKey(), names.get(entry.getKey()), entry.getValue()});
        }
        return albums;
    }
}
