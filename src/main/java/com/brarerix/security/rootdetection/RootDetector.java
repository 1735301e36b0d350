package com.brarerix.security.rootdetection;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brarerix.security.rootdetection.detectors.Callback;

import java.io.File;

/**
 * Checks off the main thread whether the device is rooted and reports on the main thread.
 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su"
    };

    /**
     * The activity and apiKey belong to a Google attestation check that is not part of this
     * project: they are accepted and handed on to nothing here.
     */
    public static void checkDeviceRootStatus(Activity activity, final Callback callback, String apiKey) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean rooted = isRooted();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(rooted);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }, "RootDetector").start();
    }

    /**
     * Rooted when the build is signed with test keys or an su binary is in a usual place.
     */
    private static boolean isRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
