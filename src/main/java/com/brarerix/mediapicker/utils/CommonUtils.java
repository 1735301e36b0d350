/*
 * Offers the camera entry only when the configuration allows the camera and the album is non-null
 * with isAll true.
 */
package com.brarerix.mediapicker.utils;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.entities.Album;

public class CommonUtils {
    public static boolean shouldShowCameraOption(Album album) {
        return MediaPicker.getConfiguration().isCameraAllowed() && album != null
                && album.isAll();
    }
}
