package com.rennetia.volunteeringapp.react.modules.splashscreen;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shows the splash dialog over an activity and hides it again. Only the last dialog shown is kept,
 * weakly, so a destroyed activity's dialog can be collected.
 */
public class SplashScreen {

    private static WeakReference<SplashScreenDialog> mSplashDialog;

    public static void show(final Activity activity, final boolean showAnimation,
                            final SplashScreenDialog.Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashScreenDialog dialog = new SplashScreenDialog(activity, showAnimation, callback);
                dialog.show();
                mSplashDialog = new WeakReference<>(dialog);
            }
        });
    }

    /**
     * The module passes the current activity, which is null when there is none; then there is
     * nothing to run on and the call is dropped.
     */
    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashScreenDialog dialog = mSplashDialog == null ? null : mSplashDialog.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                mSplashDialog = null;
            }
        });
    }
}
