// Stand-in for the camera view library (com.otaliastudios.cameraview) at the 1.x API that
// CameraActivity calls: that version is not served, and there is no camera device on the JVM.
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public class CameraUtils {

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Decodes the JPEG on a background thread and scales it down, keeping its aspect, to fit
     * maxWidth x maxHeight (0 or less leaves that side unlimited). The callback runs on the main
     * thread, with null when the bytes do not decode.
     */
    public static void decodeBitmap(final byte[] jpeg, final int maxWidth, final int maxHeight,
                                    final BitmapCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(jpeg, maxWidth, maxHeight);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(bitmap);
                    }
                });
            }
        }, "CameraUtils-decode").start();
    }

    private static Bitmap decode(byte[] jpeg, int maxWidth, int maxHeight) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
