// Stand-in for React Native's ReactNativeHost (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Holds the application's one ReactInstanceManager, made from getPackages() on first use.
 */
public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
