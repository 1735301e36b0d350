package com.rennetia.volunteeringapp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.brarerix.security.reactfragment.ReactFragment;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import in.rennetia.self4society.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the tests and the start example share: launching the app as a phone does, reaching
 * the modules as the JavaScript side does, waiting for background work, tapping views and handing
 * results back.
 */
public final class Flows {

    private Flows() {
    }

    /** Idles the main looper until the condition holds, while loaders and checks run in the background. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches MainActivity and waits until the root check has mounted the React screen. The
     * phone creates the manifest's Picasso provider before the app starts; Robolectric doesn't.
     */
    public static MainActivity launch() {
        Robolectric.setupContentProvider(PicassoProvider.class, "in.rennetia.self4society.com.squareup.picasso");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor(() -> reactFragment(activity) != null);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    public static ReactFragment reactFragment(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment instanceof ReactFragment ? (ReactFragment) fragment : null;
    }

    /** A module as the JavaScript side reaches it, through the host's React context. */
    public static <T extends NativeModule> T module(Class<T> type) {
        ReactApplication application = (ReactApplication) RuntimeEnvironment.getApplication();
        return application.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule(type);
    }

    /** Starts, as the system does, the activity of the given type that the app started last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent;
        do {
            // The queue is the app's; permission requests stand in it too.
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        T started = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return started;
    }

    /** Hands the finished activity's result to the activity that started it. */
    public static void returnResult(Activity finished, Activity to) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the view. */
    public static void tap(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
