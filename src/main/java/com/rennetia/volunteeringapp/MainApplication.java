/*
 * Owns the single ReactNativeHost of the process. ReactFragment reaches that host through
 * getApplication(). The host runs without developer support, and its packages give React the media
 * picker's modules and the app's own.
 */
package com.rennetia.volunteeringapp;

import android.app.Application;

import com.brarerix.mediapicker.react.MediaPickerPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.rennetia.volunteeringapp.react.VolunteeringPackage;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the React host, which registers the media picker and the app's own modules.
 */
public class MainApplication extends Application implements ReactApplication {

    /**
     * A field, so the host and its instance manager are created once per process and shared by
     * every React screen.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // A release build: no developer menu.
            return false;
        }

        // Lists the media picker package first, then the app's own modules from
        // VolunteeringPackage.
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MediaPickerPackage(),
                    new VolunteeringPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
