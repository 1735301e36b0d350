/*
 * Wraps Android runtime permission checks and requests for storage and for camera capture. It also
 * turns the arrays handed to a permission-result callback into a single status code. The storage
 * check looks only at write access, while the storage request asks for both read and write. The
 * camera check and the camera request both cover camera, microphone and write storage.
 */
package com.brarerix.mediapicker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static boolean checkStorage(Activity activity) {
        int writePermissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (writePermissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The outcome arrives asynchronously in the activity's onRequestPermissionsResult under this
     * requestID. There it can be decoded with isStoragePermissionGranted.
     */
    public static void requestStoragePermission(Activity activity, int requestID) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestID);
    }

    /**
     * Meant for the result callback. permissions and grantResults must be parallel arrays, with
     * grantResults no longer than permissions.
     */
    public static int isStoragePermissionGranted(Activity activity, String[] permissions, int[] grantResults) {
        return getPermissionResult(activity, permissions, grantResults);
    }

    // 0: all granted, 1: denied but a rationale can be shown, 2: denied without rationale
    private static int getPermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        // Example: results of granted and then denied-with-rationale give 1. Any denial without a
        // rationale stops the loop with 2, so 2 outranks 1 whatever its position. An empty
        // grantResults array gives 0.
        int result = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // This returns false when the user has chosen not to be asked again, which leads
                // to code 2.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    result = 1;
                } else {
                    result = 2;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * All three must be granted, matching the set that requestCameraPermission asks for.
     */
    public static boolean hasCameraPermission(Activity activity) {
        int camPermissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        int micPermissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        int storagePermissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return camPermissionCheck == PackageManager.PERMISSION_GRANTED
                && micPermissionCheck == PackageManager.PERMISSION_GRANTED
                && storagePermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity, int requestID) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO},
                requestID);
    }

    public static int isCameraPermissionGranted(Activity activity, String[] permissions, int[] grantResults) {
        return getPermissionResult(activity, permissions, grantResults);
    }
}
