// Stand-in for React Native's ReactInstanceManager (the real one runs the JavaScript bundle over the native bridge, which cannot load on the JVM).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one ReactApplicationContext with every package's modules, keeps the current activity and
 * hands activity events on to the context. There is no JavaScript here, so back presses go
 * straight to the activity's default handling.
 */
public class ReactInstanceManager {

    private static final String TAG = "ReactInstanceManager";

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private @Nullable ReactApplicationContext mCurrentReactContext;
    private @Nullable Activity mCurrentActivity;
    private @Nullable DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
    }

    /**
     * Creates the context and its modules the first time it is needed.
     */
    ReactApplicationContext getOrCreateReactContext() {
        if (mCurrentReactContext == null) {
            ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
            if (mCurrentActivity != null) {
                reactContext.onHostResume(mCurrentActivity);
            }
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                modules.addAll(reactPackage.createNativeModules(reactContext));
            }
            reactContext.initializeWithModules(modules);
            mCurrentReactContext = reactContext;
        }
        return mCurrentReactContext;
    }

    /**
     * The context, or null until a root view has started an application.
     */
    @Nullable
    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * The activity stays current while paused: results of the activities it started still reach
     * it before it resumes.
     */
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mDefaultBackButtonImpl = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(intent);
        }
    }

    /**
     * No JavaScript can take the back press, so the activity's default handling runs.
     */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
        Log.i(TAG, "The stand-in has no developer menu");
    }
}
