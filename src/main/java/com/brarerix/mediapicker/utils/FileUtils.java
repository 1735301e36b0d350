package com.brarerix.mediapicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.image.edit.CropUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the picker. Camera captures are first written to the picker's own folder, which
 * holds a ".nomedia" file so galleries don't list the temporary files.
 */
public final class FileUtils {

    private static final String FOLDER_NAME = "mediapicker";
    private static final String NO_MEDIA_FILE_NAME = ".nomedia";

    private FileUtils() {
    }

    /**
     * A file URI gives its path. A content URI gives the MediaStore DATA column when the resolver
     * has one, else a File of the URI's path, so the result is never null.
     */
    public static File getFile(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                        return new File(cursor.getString(column));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        String path = uri.getPath();
        return new File(path != null ? path : uri.toString());
    }

    /**
     * A "file://" URI or a plain path gives a File. Anything else, such as a content URI, gives
     * null.
     */
    public static File getFile(String path) {
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return new File(path);
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    public static void createNoMediaFile(Context context) throws IOException {
        File noMedia = new File(getPickerFolder(context), NO_MEDIA_FILE_NAME);
        if (!noMedia.exists() && !noMedia.createNewFile()) {
            throw new IOException("Cannot create " + noMedia);
        }
    }

    public static File createTempFile(Context context, String prefix, String suffix) throws IOException {
        return File.createTempFile(prefix, suffix, getPickerFolder(context));
    }

    /**
     * Renames the file, and when that fails (another file system), copies it and deletes the
     * source.
     */
    public static void moveFile(File from, File to) throws IOException {
        if (from.renameTo(to)) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            CropUtil.closeSilently(in);
            CropUtil.closeSilently(out);
        }
        if (!from.delete()) {
            throw new IOException("Cannot delete " + from);
        }
    }

    /**
     * The app's external files folder, or one in the cache when there is no external storage.
     */
    private static File getPickerFolder(Context context) throws IOException {
        File folder = context.getExternalFilesDir(FOLDER_NAME);
        if (folder == null) {
            folder = new File(context.getCacheDir(), FOLDER_NAME);
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        return folder;
    }
}
