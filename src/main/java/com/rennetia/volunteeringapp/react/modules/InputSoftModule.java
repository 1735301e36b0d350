/*
 * Lets JavaScript change the current activity's soft-keyboard mode through the module
 * SoftInputModule. getConstants hands the WindowManager flag values to JavaScript, which passes
 * them back to setMode. setDefaultMode remembers one value that resetToDefault reapplies. Window
 * changes are posted to the main thread because React methods are not called on it.
 */
package com.rennetia.volunteeringapp.react.modules;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class InputSoftModule extends ReactContextBaseJavaModule {

  /**
   * Mode that resetToDefault restores; it starts as adjust-nothing until JavaScript sets another.
   */
  private int mDefaultMode = SOFT_INPUT_ADJUST_NOTHING;

  public InputSoftModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "SoftInputModule";
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("adjustResize", SOFT_INPUT_ADJUST_RESIZE);
    constants.put("adjustPan", SOFT_INPUT_ADJUST_PAN);
    constants.put("adjustNothing", SOFT_INPUT_ADJUST_NOTHING);
    constants.put("stateHidden", SOFT_INPUT_STATE_HIDDEN);
    constants.put("stateVisible", SOFT_INPUT_STATE_VISIBLE);
    return constants;
  }

  @ReactMethod
  public void setDefaultMode(final int defaultMode) {
    // Applies the mode only when it differs from the stored default, so sending the same value
    // again causes no window update.
    if (defaultMode != mDefaultMode) {
      mDefaultMode = defaultMode;
      setMode(mDefaultMode);
    }
  }

  @ReactMethod
  public void resetToDefault() {
    setMode(mDefaultMode);
  }

  @ReactMethod
  public void setMode(final int inputSoftMode) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        // With no current activity the request is skipped without error.
        if (activity != null) {
          activity.getWindow().setSoftInputMode(inputSoftMode);
        }
      }
    });
  }


}
