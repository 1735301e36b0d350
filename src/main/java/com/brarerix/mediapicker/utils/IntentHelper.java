/*
 * Builds intents for the camera and preview screens from the shared MediaPicker configuration and
 * the MediaModel selection. It also holds the extra keys used to pass positions and selected items
 * between screens. Both builders read global state when they are called, so the configuration and
 * selection must be set up first.
 */
package com.brarerix.mediapicker.utils;

import android.content.Context;
import android.content.Intent;

import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.core.loader.data.media.MediaModel;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.ui.picker.camera.CameraActivity;
import com.brarerix.mediapicker.ui.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.Set;

public class IntentHelper {
    public static String KEY_CURRENT_POSITION = "com.brarerix.mediapicler.CURRENT_POSITION";
    public static String KEY_SELECTED_MEDIA_ITEM = "com.brarerix.mediapicler.SELECTED_MEDIA_ITEM";
    public static String KEY_SELECTED_MEDIA_ITEMS = "com.brarerix.mediapicler.SELECTED_MEDIA_ITEMS";
    public static String KEY_NEW_SELECTED_ITEM = "com.brarerix.mediapicler.NEW_SELECTED_ITEM";
    public static String KEY_PREVIOUS_SELECTED_ITEM = "com.brarerix.mediapicler.PREVIOUS_SELECTED_ITEM";
    public static String RESULT_KEY_NO_ACTION = "com.brarerix.mediapicker.NO_ACTION";

    public static Intent getCameraIntent(Context context) {
        final Configuration configuration = MediaPicker.getConfiguration();
        Set<AssetType> allowedMedia = configuration.getAssetTypes();
        Intent i = new Intent(context, CameraActivity.class);
        // The camera screen receives these four booleans under literal names, not the KEY_
        // constants. The image and video flags depend on whether the configured asset types
        // contain PHOTO or VIDEO.
        i.putExtra("ALLOW_BACK_CAMERA", configuration.isBackCameraEnabled());
        i.putExtra("ALLOW_FRONT_CAMERA", configuration.isFrontCameraEnabled());
        i.putExtra("ALLOW_IMAGE", allowedMedia.contains(AssetType.PHOTO));
        i.putExtra("ALLOW_VIDEO", allowedMedia.contains(AssetType.VIDEO));
        return i;
    }

    public static Intent getPreviewActivityIntent(Context context) {
        // The selection is read from the MediaModel singleton when this is called. It is passed as
        // parcelables under KEY_SELECTED_MEDIA_ITEMS.
        ArrayList<MediaItem> items = MediaModel.shared().getSelectedItem();
        Intent i = new Intent(context, PreviewActivity.class);
        i.putParcelableArrayListExtra(IntentHelper.KEY_SELECTED_MEDIA_ITEMS, items);
        return i;
    }
}
