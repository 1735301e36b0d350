/*
 * Starts the picker screen and post-processes picked media. Each start or processMedia call stores
 * its Configuration in a static instance that getConfiguration reads, so one of them must run
 * first. processMedia resizes photos and passes other items through.
 */
package com.brarerix.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.ui.picker.MediaPickerActivity;
import com.brarerix.mediapicker.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for media picker class, contains methods for starting the picker activity
 * And photo scaling logic
 */
@SuppressWarnings("WeakerAccess, unused")
public class MediaPicker {

    private static MediaPicker sMediaPicker;
    private Configuration mConfiguration;

    private MediaPicker() {
    }

    public static void start(Activity activity, Configuration configuration, int requestCode) {
        // A null activity returns early, before the configuration is stored.
        if (activity == null) {
            return;
        }

        initMediaPicker(configuration);

        Intent intent = new Intent(activity, MediaPickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
        // slide_up is the enter animation; 0 gives the calling activity no exit animation.
        activity.overridePendingTransition(R.anim.slide_up, 0);
    }

    public static List<MediaItem> processMedia(Context context, Configuration configuration, List<MediaItem> mediaItems) {

        // Must run on a background thread; the check compares the current thread with the main
        // looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Process selected assets can't be called from main thread");
        }

        initMediaPicker(configuration);

        List<MediaItem> resultList = new ArrayList<>();

        // The output keeps input order and size: each photo is replaced by
        // MediaUtils.resizeImage's result, and every other item is added unchanged. A null list
        // throws NullPointerException.
        for (MediaItem item : mediaItems) {
            if (AssetType.PHOTO.equals(item.assetType)) {
                resultList.add(MediaUtils.resizeImage(context, item));
            } else {
                resultList.add(item);
            }
        }

        return resultList;
    }

    public static Configuration getConfiguration() {
        // Throws NullPointerException if neither start nor processMedia has run yet, since
        // sMediaPicker is still null.
        return sMediaPicker.mConfiguration;
    }

    private static void initMediaPicker(Configuration configuration) {
        // Each call creates a fresh instance, so the last configuration passed is the one later
        // getConfiguration calls return.
        sMediaPicker = new MediaPicker();
        sMediaPicker.mConfiguration = configuration;
    }
}
