// Stand-in for React Native's ReactContextBaseJavaModule (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Base of the modules that need their ReactApplicationContext.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    @Override
    public abstract String getName();

    /**
     * The constants JavaScript sees on the module; none by default.
     */
    @Nullable
    public Map<String, Object> getConstants() {
        return null;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    /**
     * The activity the host last resumed, or null when there is none.
     */
    @Nullable
    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
