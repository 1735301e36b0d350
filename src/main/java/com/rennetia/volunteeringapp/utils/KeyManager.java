package com.rennetia.volunteeringapp.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's keys from keys.properties, shipped next to this class. The values there are
 * placeholders to be set for a release.
 */
public class KeyManager {

    private static final String KEYS_FILE = "keys.properties";
    private static final String GOOGLE_API_KEY = "googleApiKey";
    private static final String ACCESS_KEY_PREFIX = "accessKey.";

    private final Properties mKeys = new Properties();

    public KeyManager() {
        InputStream in = KeyManager.class.getResourceAsStream(KEYS_FILE);
        if (in == null) {
            throw new IllegalStateException(KEYS_FILE + " is missing");
        }
        try {
            mKeys.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + KEYS_FILE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The key handed to the root check.
     */
    public String getGoogleApiKey() {
        return mKeys.getProperty(GOOGLE_API_KEY);
    }

    /**
     * The access key of the given bundle id, or null when there is none.
     */
    public String getKey(String bundleId) {
        return mKeys.getProperty(ACCESS_KEY_PREFIX + bundleId);
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
