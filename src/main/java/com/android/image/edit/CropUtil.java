package com.android.image.edit;

import java.io.Closeable;

public final class CropUtil {

    private CropUtil() {
    }

    /**
     * Closes the stream if there is one, and ignores any error in doing so.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // Nothing to do.
        }
    }
}
