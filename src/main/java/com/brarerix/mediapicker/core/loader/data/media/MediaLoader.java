/*
 * Builds a CursorLoader over the MediaStore Files table that lists images and videos, newest first
 * by DATE_TAKEN. newInstance picks one of four selection strings and a matching argument array
 * from two facts: whether the album is the all-media album, and whether the shared MediaPicker
 * configuration limits the grid to photos or to videos. Every selection also drops rows whose size
 * is zero. Content-change notifications are ignored, so new media only show up after a caller
 * restarts the loader.
 */
package com.brarerix.mediapicker.core.loader.data.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.core.loader.data.album.AlbumLoader;
import com.brarerix.mediapicker.entities.Album;

/**
 * This class represents a content loader for media items.
 *
 * @see MediaModel
 */
public class MediaLoader extends CursorLoader {

    /**
     * One query on the external Files table covers both images and videos, and the MEDIA_TYPE
     * conditions below narrow it.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * These are the columns MediaItem.fromCursor reads by name; a column it reads must stay in
     * this list or getColumnIndex returns -1 for it.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.ORIENTATION,
            MediaStore.Files.FileColumns.DATE_MODIFIED};

    /**
     * Placeholders are bound by position, so this string pairs with SELECTION_ALL_ARGS, which
     * supplies two media types.
     */
    private static final String SELECTION_ALL_MEDIA =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * This string pairs with getSelectionArgsForSingleMediaType, which supplies one argument, the
     * media type.
     */
    private static final String SELECTION_ALL_MEDIA_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

    /**
     * There are three placeholders, in this order: image type, video type, album bucket id, as
     * getSelectionAlbumArgs builds them.
     */
    private static final String SELECTION_ALBUM = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE
            + "=?" + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
            + " AND " + AlbumLoader.COLUMN_NAME_BUCKET_ID + " =?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * There are two placeholders, media type and then album bucket id, matching
     * getSelectionAlbumArgsForSingleMediaType.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE
            + "=?"
            + " AND " + AlbumLoader.COLUMN_NAME_BUCKET_ID + " =?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";


    /**
     * MediaModel passes true here only for the all-media album.
     */
    private final boolean mEnableCapture;

    private static String[] getSelectionArgsForSingleMediaType(int mediaType) {
        return new String[]{
                String.valueOf(mediaType)
        };
    }

    private static String[] getSelectionAlbumArgs(String albumId) {
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                albumId};
    }

    private static String[] getSelectionAlbumArgsForSingleMediaType(int mediaType, String albumId) {
        return new String[]{
                String.valueOf(mediaType),
                albumId};
    }

    /**
     * The constructor is private so that a selection and its arguments always arrive together from
     * newInstance.
     */
    private MediaLoader(Context context, String selection, String[] selectionArgs,
                        boolean enableCapture) {
        // Sorting by DATE_TAKEN descending puts the most recent shots first in the grid.
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs,
                MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
        mEnableCapture = enableCapture;
    }

    public static CursorLoader newInstance(Context context, Album album, boolean enableCapture) {
        String selection;
        String[] selectionArgs;
        // If onlyShowPhotos and onlyShowVideos are both true, the photo branch wins because it is
        // tested first in both album cases.
        if (album.isAll()) {
            if (MediaPicker.getConfiguration().onlyShowPhotos()) {
                selection = SELECTION_ALL_MEDIA_SINGLE_MEDIA_TYPE;
                selectionArgs = getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            } else if (MediaPicker.getConfiguration().onlyShowVideos()) {
                selection = SELECTION_ALL_MEDIA_SINGLE_MEDIA_TYPE;
                selectionArgs = getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            } else {
                selection = SELECTION_ALL_MEDIA;
                selectionArgs = SELECTION_ALL_ARGS;
            }
        } else {
            if (MediaPicker.getConfiguration().onlyShowPhotos()) {
                selection = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
                // For example, album id 42 with photos only gets the single-type album selection
                // with arguments {String.valueOf(MEDIA_TYPE_IMAGE), "42"}.
                selectionArgs = getSelectionAlbumArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, String.valueOf(album.getId()));
            } else if (MediaPicker.getConfiguration().onlyShowVideos()) {
                selection = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
                selectionArgs = getSelectionAlbumArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, String.valueOf(album.getId()));
            } else {
                selection = SELECTION_ALBUM;
                selectionArgs = getSelectionAlbumArgs(String.valueOf(album.getId()));
            }
        }
        return new MediaLoader(context, selection, selectionArgs, enableCapture);
    }

    @Override
    public Cursor loadInBackground() {
        // This runs the query set up in the constructor on the loader's background thread.
        Cursor result = super.loadInBackground();
        if (!mEnableCapture) {
            return result;
        }
        return result;
    }

    @Override
    public void onContentChanged() {
        // Content change notifications are ignored; the loader is only restarted explicitly.
    }

}
