/*
 * Tests MainActivity and the app's modules on Robolectric, mostly through Flows.launch, which
 * waits for the root check to mount the React screen. Root status is steered in two ways:
 * Build.TAGS is swapped and restored around the rooted test, and a shadow of RootDetector makes
 * the check fail at once. Module tests reach each module through the React host, as JavaScript
 * does. They idle the main looper before checking effects that happen on the main thread.
 */
package com.rennetia.volunteeringapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brarerix.mediapicker.react.MediaPickerModule;
import com.brarerix.security.rootdetection.RootDetector;
import com.brarerix.security.rootdetection.detectors.Callback;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.rennetia.volunteeringapp.react.modules.FCMTokenProvider;
import com.rennetia.volunteeringapp.react.modules.InputSoftModule;
import com.rennetia.volunteeringapp.react.modules.SPRAppInfo;
import com.rennetia.volunteeringapp.react.modules.splashscreen.SplashScreenDialog;
import com.rennetia.volunteeringapp.react.modules.splashscreen.SplashScreenModule;
import com.rennetia.volunteeringapp.utils.KeyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import in.rennetia.self4society.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs from MainActivity's start through MainApplication: the screen, the root check,
 * the splash, the activity's hand-ons to the React host and the app's own modules.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchMountsTheVolunteeringScreenBehindTheSplash() {
        MainActivity main = Flows.launch();

        ReactRootView root = (ReactRootView) Flows.reactFragment(main).getView();
        // The React screen runs the "volunteering" JavaScript module inside fragment_container,
        // and the splash dialog still shows over it.
        assertEquals("volunteering", root.getJSModuleName());
        assertTrue(root.getParent() == main.findViewById(R.id.fragment_container));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashScreenDialog && splash.isShowing());
    }

    @Test
    public void rootedDeviceShowsTheDialogAndFinishesOnOkOrAfterTwoSeconds() {
        String tags = Build.TAGS;
        // The test-keys tag makes the device count as rooted. The old value is kept and restored
        // in finally, so later tests see the real one.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        try {
            // Two activities cover the two ways out: tapping OK finishes the first, and the second
            // finishes on its own after two seconds.
            MainActivity tapped = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = rootedDialog();
            assertEquals(tapped.getString(R.string.rooted_device_title),
                    ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(tapped.isFinishing());

            MainActivity waited = Robolectric.buildActivity(MainActivity.class).setup().get();
            rootedDialog();
            // setup() moves the clock on by the splash animation, less than 2 s since the dialog.
            assertFalse(waited.isFinishing());
            // Two more seconds of looper time pass the dialog's wait, and a rooted device never
            // gets the React screen.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(waited.isFinishing());
            assertNull(Flows.reactFragment(waited));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }

    /** The root check as it ends when its attestation service can't be reached. */
    @Implements(RootDetector.class)
    public static class ShadowUnreachableRootCheck {
        /**
         * Replaces the static check so it reports an IOException to its callback at once, with no
         * call to any service.
         */
        @Implementation
        public static void checkDeviceRootStatus(Activity activity, Callback callback, String apiKey) {
            callback.onError(new IOException("attestation service unavailable"));
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the shadow to a library class outside Android's
     * own packages.
     */
    @Test
    @Config(shadows = ShadowUnreachableRootCheck.class, instrumentedPackages = "com.brarerix.security.rootdetection")
    public void aRootCheckThatFailsStillMountsTheScreen() {
        MainActivity main = Flows.launch();

        // A check that fails is treated like a passing one, so the screen still mounts.
        assertEquals("volunteering", ((ReactRootView) Flows.reactFragment(main).getView()).getJSModuleName());
    }

    private static AlertDialog rootedDialog() {
        // The splash is also a dialog, so this waits until the latest dialog is an AlertDialog,
        // which is the rooted warning.
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pauseCoversTheWindowWithTheSplashAndResumeUncoversIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();

        // Pausing adds the splash logo view to the decor view to cover the window, and resuming
        // removes it.
        controller.pause();
        assertTrue(decor.findViewById(R.id.launch_image_logo_container) != null);
        controller.resume();
        assertNull(decor.findViewById(R.id.launch_image_logo_container));
    }

    @Test
    public void backThatJavaScriptDoesNotTakeFinishes() {
        MainActivity main = Flows.launch();

        // No JavaScript handler takes this back press, so the activity finishes.
        main.onBackPressed();

        assertTrue(main.isFinishing());
    }

    @Test
    public void pickerResultReachesTheModuleCallbackAndOtherResultsDoNot() {
        MainActivity main = Flows.launch();
        List<ReadableMap> responses = new ArrayList<>();
        Flows.module(MediaPickerModule.class).openMediaPicker(Arguments.createMap(),
                args -> responses.add((ReadableMap) args[0]));
        // The picker's intent is taken before a second, unrelated request with code 7 starts, so
        // each result below goes to a known request.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        main.startActivityForResult(new Intent(Intent.ACTION_VIEW), 7);
        Intent other = shadowOf(main).getNextStartedActivityForResult().intent;

        // Result code 13008 sent to the unrelated request reaches no callback. Sent to the
        // picker's request, it gives one response with didCancel true and an empty error.
        shadowOf(main).receiveResult(other, 13008, null);
        assertEquals(0, responses.size());
        shadowOf(main).receiveResult(picker, 13008, null);
        assertEquals(1, responses.size());
        assertTrue(responses.get(0).getBoolean("didCancel"));
        assertEquals("", responses.get(0).getString("error"));
    }

    @Test
    public void permissionListenerStaysUntilItReportsHandled() {
        MainActivity main = Flows.launch();
        String[] perms = {android.Manifest.permission.CAMERA};
        int[] calls = {0};

        // The listener returns false on its first call and true on its second. Of three results it
        // sees only two, so it is removed once it reports that it handled one.
        main.requestPermissions(perms, 5, (code, p, results) -> ++calls[0] == 2);
        assertEquals(5, shadowOf(main).getLastRequestedPermission().requestCode);
        for (int i = 0; i < 3; i++) {
            main.onRequestPermissionsResult(5, perms, new int[]{0});
        }

        assertEquals(2, calls[0]);
    }

    @Test
    public void javaScriptHideClosesTheSplash() {
        Flows.launch();
        Dialog splash = ShadowDialog.getLatestDialog();

        // The looper is idled so that hide's work on the main thread has run before the splash is
        // checked.
        Flows.module(SplashScreenModule.class).hide();
        shadowOf(getMainLooper()).idle();

        assertFalse(splash.isShowing());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void appInfoConstants() throws Exception {
        // Device values set before launch show up in the constants: ANDROID_ID as deviceId, the
        // manufacturer as deviceName, and the fr-rFR qualifier as language "fr".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setManufacturer("Acme");
        Flows.launch();
        Properties keys = new Properties();
        // The expected accessKey comes from keys.properties beside KeyManager, under "accessKey."
        // followed by the app id.
        keys.load(KeyManager.class.getResourceAsStream("keys.properties"));

        Map<String, Object> constants = Flows.module(SPRAppInfo.class).getConstants();

        assertEquals("in.rennetia.self4society", constants.get("appId"));
        assertEquals("1.0.2", constants.get("appVersion"));
        assertEquals(keys.getProperty("accessKey.in.rennetia.self4society"), constants.get("accessKey"));
        assertEquals("Acme", constants.get("deviceName"));
        assertEquals("a1b2c3", constants.get("deviceId"));
        assertEquals("Self4Society", constants.get("appName"));
        assertEquals("fr", constants.get("language"));
    }

    @Test
    public void softInputModeFollowsSetModeResetAndDefaultRule() {
        MainActivity main = Flows.launch();
        InputSoftModule module = Flows.module(InputSoftModule.class);
        Map<String, Object> modes = module.getConstants();
        Window window = main.getWindow();
        int before = window.getAttributes().softInputMode;
        // The window must not start at adjustNothing, or the first check could not tell a change
        // from no change.
        assertTrue(before != (int) modes.get("adjustNothing"));

        // A new default first leaves the window as it was. setMode then applies pan, and
        // resetToDefault applies the stored default, adjustNothing. After that, setting a new
        // default applies at once.
        module.setDefaultMode((int) modes.get("adjustNothing"));
        shadowOf(getMainLooper()).idle();
        assertEquals(before, window.getAttributes().softInputMode);
        module.setMode((int) modes.get("adjustPan"));
        shadowOf(getMainLooper()).idle();
        assertEquals(modes.get("adjustPan"), window.getAttributes().softInputMode);
        module.resetToDefault();
        shadowOf(getMainLooper()).idle();
        assertEquals(modes.get("adjustNothing"), window.getAttributes().softInputMode);
        module.setDefaultMode((int) modes.get("adjustResize"));
        shadowOf(getMainLooper()).idle();
        assertEquals(modes.get("adjustResize"), window.getAttributes().softInputMode);
    }

    @Test
    public void getTokenResolvesAMapWithAToken() {
        Flows.launch();
        Object[] resolved = {null};
        // resolve stores the value, and reject fails the test.
        Flows.module(FCMTokenProvider.class).getToken(new Promise() {
            @Override
            public void resolve(Object value) {
                resolved[0] = value;
            }

            @Override
            public void reject(Throwable throwable) {
                fail(String.valueOf(throwable));
            }
        });

        // The token arrives from background work, and waitFor idles for up to ten seconds for it.
        // The token must be a non-empty string.
        Flows.waitFor(() -> resolved[0] != null);
        assertFalse(((ReadableMap) resolved[0]).getString("token").isEmpty());
    }
}
