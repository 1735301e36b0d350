/*
 * Builds the splash screen view and can show it as a full-screen dialog. getView inflates the
 * splash layout and sizes the launch logo to a fraction of the screen height. It then either
 * animates my_gov_image downward and fades in the launch image container, calling the callback
 * when the fade ends, or places both directly in their end state. The dialog's onCreate uses that
 * view as its content, and MainActivity also calls getView directly for its overlay.
 */
package com.rennetia.volunteeringapp.react.modules.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import in.rennetia.self4society.R;

public class SplashScreenDialog extends Dialog {

    private Activity mActivity;
    private final boolean mShowAnimation;
    private final Callback mAnimationEndCallback;

    public interface Callback {
        void onAnimationEnd();
    }

    /**
     * Package-private, so dialogs are created only from this package; the fullscreen black theme
     * gives the dialog no title bar and lets it cover the whole screen.
     */
    SplashScreenDialog(Activity context, boolean showAnimation, Callback animationEndCallback) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mActivity = context;
        mShowAnimation = showAnimation;
        mAnimationEndCallback = animationEndCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getView(mActivity,mShowAnimation,mAnimationEndCallback));
    }

    public static View getView(Activity activity,boolean showAnimation, Callback animationEndCallback) {
        View v = activity.getLayoutInflater().inflate(R.layout.splash_screen_dialog, null);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int height = displaymetrics.heightPixels;

        final LinearLayout launchImageContainer = (LinearLayout) v.findViewById(R.id.launch_image_logo_container);
        View launchImageLogo = v.findViewById(R.id.launch_image_logo);
        launchImageLogo.requestLayout();
        // Launch logo height is a fraction of the screen height: a 1920-pixel-tall display gives
        // 1920 / 3.5 = 548 pixels after truncation.
        launchImageLogo.getLayoutParams().height = (int) (height / 3.5);

        ImageView govLogo = (ImageView) v.findViewById(R.id.my_gov_image);

        if (showAnimation) {
            // Moves my_gov_image down by half the screen height minus 200 pixels, for example 1920
            // / 2 - 200 = 760 pixels; the move starts after 500 ms and lasts 600 ms.
            govLogo.animate()
                    .translationY(height / 2 - 200)
                    .setDuration(600)
                    .setStartDelay(500)
                    .start();

            // Fades the container in from 900 ms to 1200 ms, after the logo's move has ended at
            // 1100 ms. The callback fires only when this fade finishes and is skipped when null.
            launchImageContainer.animate()
                    .alpha(1)
                    .setDuration(300)
                    .setStartDelay(900)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {

                            if (animationEndCallback != null) {
                                animationEndCallback.onAnimationEnd();
                            }
                        }
                    })
                    .start();
        } else {
            // Without animation the views go straight to their final state: the container is fully
            // visible and my_gov_image is pinned to the bottom centre with a 30 dp bottom margin.
            launchImageContainer.setAlpha(1f);
            RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(govLogo.getLayoutParams());
            logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // 30 dp is turned into pixels by screen density, for example 90 pixels at density 3.0.
            int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
            logoLayoutParams.setMargins(0, 0, 0, bottomMargin);
            govLogo.setLayoutParams(logoLayoutParams);
        }


        return v;
    }
}
