/*
 * Registers the app's native modules with React: FCMTokenProvider, InputSoftModule, SPRAppInfo and
 * SplashScreenModule, each built on the given context. It adds no view managers. MainApplication
 * lists this package in its host.
 */
package com.rennetia.volunteeringapp.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.rennetia.volunteeringapp.react.modules.FCMTokenProvider;
import com.rennetia.volunteeringapp.react.modules.InputSoftModule;
import com.rennetia.volunteeringapp.react.modules.SPRAppInfo;
import com.rennetia.volunteeringapp.react.modules.splashscreen.SplashScreenModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules.
 */
public class VolunteeringPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The JS side finds each module by the name its getName returns, not by its place in this
        // list.
        return Arrays.<NativeModule>asList(
                new FCMTokenProvider(reactContext),
                new InputSoftModule(reactContext),
                new SPRAppInfo(reactContext),
                new SplashScreenModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom native views, so an empty list.
        return Collections.emptyList();
    }
}
