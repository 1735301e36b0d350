package com.brarerix.mediapicker.utils;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.entities.Album;

public class CommonUtils {
    /**
     * True only when the camera is allowed and a non-null album reports isAll().
     */
    public static boolean shouldShowCameraOption(Album video) {
        return MediaPicker.getConfiguration().isCameraAllowed() && video != null
                && video.isAll();
    }
}
