package com.rennetia.volunteeringapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests and the start example: a "files" table in an in-memory
 * SQLite database that answers the loaders' own SQL, with real files behind the rows.
 */
public class Gallery extends ContentProvider {

    /**
     * The database lives only as long as this provider instance, so every row added is lost with
     * it.
     */
    private SQLiteDatabase mDatabase;

    /** Registers the gallery for authority "media", where it answers before Robolectric's own. */
    public static Gallery install() {
        return Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @Override
    public boolean onCreate() {
        // create gives a memory-backed database, and null selects the default cursor factory.
        mDatabase = SQLiteDatabase.create(null);
        // The column names follow MediaStore's, so loaders' projections, selections and sort
        // orders on them run unchanged.
        mDatabase.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INTEGER,"
                + " _display_name TEXT, mime_type TEXT, _size INTEGER, title TEXT, height INTEGER,"
                + " width INTEGER, duration INTEGER, date_added INTEGER, datetaken INTEGER,"
                + " orientation INTEGER, date_modified INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, _data TEXT)");
        return true;
    }

    /** Writes a JPEG of one colour and adds its row; returns the row id. */
    public long addImage(String bucket, int width, int height, int color, long dateTaken) throws IOException {
        // Fills the whole bitmap with one colour, so any decoded pixel is that colour within JPEG
        // loss.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = newFile(bucket, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return addRow(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", bucket, file,
                width, height, 0, dateTaken);
    }

    /** Adds a video row with a small file behind it; returns the row id. */
    public long addVideo(String bucket, long duration, long dateTaken) throws IOException {
        // Only a few fixed bytes are written, so the row's _size is small but never zero.
        File file = newFile(bucket, ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Video rows always report 320 by 240, whatever the file holds.
        return addRow(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", bucket, file,
                320, 240, duration, dateTaken);
    }

    private File newFile(String bucket, String suffix) throws IOException {
        // Each bucket gets its own folder, and createTempFile gives a unique name, so repeated
        // adds to one bucket don't overwrite each other.
        File folder = new File(getContext().getExternalFilesDir(null), "gallery/" + bucket);
        folder.mkdirs();
        return File.createTempFile("media", suffix, folder);
    }

    private long addRow(int mediaType, String mimeType, String bucket, File file, int width,
                        int height, long duration, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put("media_type", mediaType);
        values.put("_display_name", file.getName());
        values.put("title", file.getName());
        values.put("mime_type", mimeType);
        values.put("_size", file.length());
        values.put("width", width);
        values.put("height", height);
        values.put("duration", duration);
        // date_added and date_modified are in seconds, while datetaken stays in milliseconds. For
        // example, a dateTaken of 1500000 stores 1500 and 1500000.
        values.put("date_added", dateTaken / 1000);
        values.put("datetaken", dateTaken);
        values.put("date_modified", dateTaken / 1000);
        values.put("orientation", 0);
        // Rows with the same bucket name share a bucket_id, since equal strings hash equally.
        values.put("bucket_id", bucket.hashCode());
        values.put("bucket_display_name", bucket);
        values.put("_data", file.getAbsolutePath());
        // Returns the new row's id, or -1 if SQLite rejects the insert.
        return mDatabase.insert("files", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A content URI of one item (…/images/media/42) asks for that row.
        String last = uri.getLastPathSegment();
        // The item's id replaces any selection the caller gave, so …/media/42 yields row 42 alone.
        // Every other URI queries the whole files table with the caller's filter, whatever its
        // path.
        if (last != null && last.matches("\\d+")) {
            selection = "_id=?";
            selectionArgs = new String[]{last};
        }
        return mDatabase.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only _data is needed. With no matching row, the call throws FileNotFoundException rather
        // than returning null, and the cursor is closed once the descriptor is open.
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // The file is opened read-only whatever mode the caller asks for.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
