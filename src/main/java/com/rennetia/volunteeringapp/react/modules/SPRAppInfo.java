/*
 * Gives JavaScript a set of device and app facts as module constants under the name SPRAppInfo.
 * getConstants gathers them in one pass. Device ID and access key come from KeyManager, model and
 * manufacturer from Build, language from the default Locale, and the app name from the application
 * label. Version, version code, build type and environment are fixed values in the code. React
 * Native reads constants when the module is set up, so the values reflect that moment.
 */
package com.rennetia.volunteeringapp.react.modules;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.rennetia.volunteeringapp.utils.KeyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SPRAppInfo extends ReactContextBaseJavaModule {

    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_DEVICE_MODEL_NAME = "deviceModelName";
    private static final String KEY_DEVICE_NAME = "deviceName";
    private static final String KEY_DEVICE_LOCALE = "deviceLocale";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_APP_VERSION_CODE = "appVersionCode";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_APP_NAME = "appName";

    /**
     * Kept for KeyManager.getDeviceId; the app-name lookup uses getReactApplicationContext, which
     * returns the same context given to the constructor.
     */
    private ReactApplicationContext context;

    /**
     * to specify if the app is built for production or for development.
     */

    private static final String BUILD_TYPE = "buildType";
    private static final String APP_ENVIRONMENT = "appEnvironment";
    private static final String KEY_JS_BUNDLE_VERSION = "jsBundleVersion";
    private static final String KEY_ACCESS_KEY = "accessKey";



    public SPRAppInfo(ReactApplicationContext reactContext) {

        super(reactContext);
        context = reactContext;
    }



    @Override
    public Map<String, Object> getConstants() {

        final Map<String, Object> constants = new HashMap<>();

        KeyManager keyManager = new KeyManager();

        String bundleID = "in.rennetia.self4society";
        // The access key is looked up by the same bundle ID that is sent as appId.
        String accessKey = keyManager.getKey(bundleID);

        String appVersion = getAppVersion();

        constants.put(KEY_DEVICE_ID, keyManager.getDeviceId(context));
        constants.put(KEY_DEVICE_MODEL_NAME, Build.MODEL);
        constants.put(KEY_DEVICE_NAME, Build.MANUFACTURER);
        // deviceLocale and language both carry only the language code, such as "en", without the
        // country part.
        constants.put(KEY_DEVICE_LOCALE, Locale.getDefault().getLanguage());

        constants.put(KEY_LANGUAGE, Locale.getDefault().getLanguage());
        constants.put(KEY_APP_ID, bundleID);
        constants.put(KEY_APP_VERSION, appVersion);
        constants.put(KEY_APP_VERSION_CODE, 1);

        // The JS bundle version reuses the app version string, so both read 1.0.2.
        constants.put(KEY_JS_BUNDLE_VERSION, appVersion);

        constants.put(KEY_ACCESS_KEY, accessKey);

        constants.put(BUILD_TYPE, "release");
        constants.put(APP_ENVIRONMENT, "release");
        constants.put(KEY_APP_NAME, getApplicationName(getReactApplicationContext()));

        return constants;
    }



    /**
     * Returns the app label: the string resource when labelRes is non-zero, otherwise the literal
     * label held in nonLocalizedLabel.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    public String getName() {
        return "SPRAppInfo";
    }


    private String getAppVersion(){
        return "1.0.2";
    }

}
