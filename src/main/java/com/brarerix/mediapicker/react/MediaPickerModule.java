/*
 * Exposes the picker to JavaScript as the native module named by MODULE_NAME. openMediaPicker
 * stores the JavaScript callback, parses the options and starts the picker screen. The answer
 * comes back later through onActivityResult, which turns the result into a success or failure map
 * and invokes the stored callback. processSelectedAssets answers at once instead: it rebuilds
 * MediaItems from asset maps, processes them under the given options and replies on its own
 * callback. The constructor registers the module for activity results, so it receives every result
 * and keeps only those carrying REQUEST_CODE_PICKER.
 */
package com.brarerix.mediapicker.react;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.entities.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String MODULE_NAME = "ImagePicker";
    private static final int REQUEST_CODE_PICKER = 11001;
    /**
     * Callback from the latest openMediaPicker call. A second call before a result arrives
     * replaces it, so only the newest caller is answered.
     */
    private Callback mCallback;

    public MediaPickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
    @ReactMethod
    public void openMediaPicker(ReadableMap options, Callback callback){
        mCallback = callback;
        ConfigParser parser = new ConfigParser();
        Configuration configuration = parser.parse(options);
        // The picker's result comes back to onActivityResult under REQUEST_CODE_PICKER.
        MediaPicker.start(getCurrentActivity(),configuration,REQUEST_CODE_PICKER);
    }

    @ReactMethod
    public void processSelectedAssets(ReadableArray assets, ReadableMap options, Callback callback){
        ConfigParser parser = new ConfigParser();
        Configuration configuration = parser.parse(options);
        try{
            // An exception thrown while rebuilding or processing the assets is reported on the
            // same callback as a failure with didCancel false. Parsing the options happens before
            // the try, so its errors are not caught here.
            List<MediaItem> selectedItems = MediaPicker.processMedia(
            getReactApplicationContext(), configuration, ResponseHelper.getSelectedMediaItems(assets));
            WritableMap response = ResponseHelper.createSuccessResponse(
            getCurrentActivity(),
                    selectedItems);
            callback.invoke(response);
        }catch (Exception e){
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null" for the log.
            Log.e("MediaPickerModule",String.valueOf(e.getMessage()));
            WritableMap response = ResponseHelper.createFailureResponse(e.getMessage(),false);
            callback.invoke(response);
        }
    }
    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        // Results for other request codes belong to other callers and are left alone.
        if (requestCode != REQUEST_CODE_PICKER)return;
        //Selection cancelled
        if (resultCode == 13008){
            WritableMap response = ResponseHelper.createFailureResponse("",true);
            if(mCallback!=null){
                mCallback.invoke(response);
            }
            return;
        }
        //Process the response
        if (resultCode != Activity.RESULT_OK) {
            // With no intent, sendFailureResponse reports an unexpected error.
            sendFailureResponse(intent);
            return;
        }else {
            // The picker returns the chosen items as a parcelable list under the "data" extra.
            ArrayList<MediaItem> selectedItems = intent.getParcelableArrayListExtra("data");
            WritableMap response = ResponseHelper.createSuccessResponse(
                    this.getCurrentActivity(),
                    selectedItems);
            if(mCallback!=null){
                mCallback.invoke(response);
            }
        }
    }

    /**
     * Reads didCancel, defaulting to false, and error from the intent's extras. error stays null
     * when that extra is absent. Nothing is sent if no openMediaPicker call has stored a callback.
     */
    private void sendFailureResponse(Intent data) {
        String errorMessage = null;
        boolean didCancel = false;
        if (data == null) {
            errorMessage = "Unexpected error occurred";
        } else {
            didCancel = data.getBooleanExtra("didCancel", false);
            errorMessage = data.getStringExtra("error");
        }

        WritableMap response = ResponseHelper.createFailureResponse(errorMessage, didCancel);

        if(mCallback!=null){
            mCallback.invoke(response);
        }

    }

}
