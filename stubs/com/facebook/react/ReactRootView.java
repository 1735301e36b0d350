// Stand-in for React Native's ReactRootView (the real one renders the JavaScript app through the native bridge, which cannot load on the JVM).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

/**
 * The view a JavaScript app is mounted in. There is no JavaScript here, so it shows nothing of its
 * own; it makes sure the host's context exists and records which app was started.
 */
public class ReactRootView extends FrameLayout {

    private @Nullable String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      @Nullable Bundle initialProperties) {
        reactInstanceManager.getOrCreateReactContext();
        mJSModuleName = moduleName;
    }

    public void unmountReactApplication() {
        mJSModuleName = null;
    }

    /**
     * The started app's name, or null when none is mounted.
     */
    @Nullable
    public String getJSModuleName() {
        return mJSModuleName;
    }
}
