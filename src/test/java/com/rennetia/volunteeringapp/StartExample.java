/*
 * Drives the app through its first run under Robolectric with native graphics: it grants storage,
 * camera and audio permissions, fills a gallery with four images in two albums plus one video,
 * launches the main activity, and then acts as the JavaScript side by calling the splash and
 * picker modules directly. It then taps, clicks and presses keys through the picker, its album
 * drop-down, the preview, the camera and the crop screen, and hands each activity's result back to
 * the one that started it. After each step it draws the screen to a numbered PNG. The shots
 * counter is the only state shared between calls, so the order of shot calls decides the file
 * numbers.
 */
package com.rennetia.volunteeringapp;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.react.MediaPickerModule;
import com.brarerix.mediapicker.ui.picker.MediaPickerActivity;
import com.brarerix.mediapicker.ui.picker.camera.CameraActivity;
import com.brarerix.mediapicker.ui.preview.PreviewActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.rennetia.volunteeringapp.react.modules.splashscreen.SplashScreenModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: a phone with a small gallery launches the app, and the JavaScript side hides the
 * splash and opens the picker. Each screen reached is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /**
     * Pre-incremented in shot, so the first file is 01-… and the names sort in the order the
     * screens were reached.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Gallery gallery = Gallery.install();
        gallery.addImage("Camera", 400, 300, Color.rgb(229, 57, 53), 1000);
        gallery.addImage("Camera", 300, 400, Color.rgb(67, 160, 71), 2000);
        gallery.addImage("Downloads", 400, 400, Color.rgb(30, 136, 229), 3000);
        gallery.addImage("Downloads", 640, 360, Color.rgb(253, 216, 53), 4000);
        gallery.addVideo("Camera", 12000, 5000);

        MainActivity main = Flows.launch();
        // The splash is drawn from the latest dialog's own decor view rather than from whatever
        // window is topmost.
        shot("splash", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Flows.module(SplashScreenModule.class).hide();
        shot("react-screen");

        WritableMap style = Arguments.createMap();
        style.putInt("navBarBackgroundColor", Color.rgb(227, 242, 253));
        style.putInt("navBarActionItemColor", Color.rgb(13, 71, 161));
        style.putInt("navBarTitleColor", Color.rgb(13, 71, 161));
        style.putInt("primaryActionColor", Color.rgb(255, 152, 0));
        style.putInt("selectionMarkerColor", Color.rgb(255, 152, 0));
        WritableMap options = Arguments.createMap();
        // At most three items may be picked; two are tapped below.
        options.putInt("maxSelectionCount", 3);
        options.putMap("style", style);
        Flows.module(MediaPickerModule.class).openMediaPicker(options,
                args -> System.out.println("JavaScript callback: " + args[0]));

        MediaPickerActivity picker = Flows.startNext(main, MediaPickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Picasso hands results over in batches after 200 ms of the (paused) clock, then fades in.
        Flows.waitFor(() -> {
            // Child 5 must exist and have a drawable, so at least six cells must be laid out. The
            // check runs before the clock advances, so each round sees the state left by the round
            // before it.
            boolean shown = grid.getChildCount() > 5
                    && ((ImageView) grid.getChildAt(5).findViewById(R.id.previewImageView)).getDrawable() != null;
            // Each 250 ms step passes Picasso's 200 ms batching delay once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shown;
        });
        shot("picker");
        Flows.tap(grid.getChildAt(3));
        Flows.tap(grid.getChildAt(2));
        shot("picker-selected");
        picker.findViewById(R.id.album_spinner).performClick();
        // Runs the posted tasks so the drop-down window is attached before top() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        shot("albums");
        View albums = top();
        // A full back press, down then up, sent straight to the drop-down's window.
        albums.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        albums.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(picker).clickMenuItem(R.id.action_preview);
        PreviewActivity preview = Flows.startNext(picker, PreviewActivity.class);
        shot("preview");
        preview.onBackPressed();
        Flows.returnResult(preview, picker);

        // Tapping child 0 starts the camera activity, which startNext expects next.
        Flows.tap(grid.getChildAt(0));
        CameraActivity camera = Flows.startNext(picker, CameraActivity.class);
        shot("camera");
        Flows.tap(camera.findViewById(R.id.record_button));
        Flows.waitFor(() -> camera.findViewById(R.id.crop_image) != null);
        shot("crop");
        Flows.tap(camera.findViewById(R.id.done));
        // Results go back in order, first from the camera to the picker and then from the picker
        // to the main activity.
        Flows.waitFor(camera::isFinishing);
        Flows.returnResult(camera, picker);
        Flows.returnResult(picker, main);
    }

    /** Draws the topmost window (activity, dialog or drop-down) into target/screens/NN-name.png. */
    private void shot(String name) throws IOException {
        shot(name, top());
    }

    private void shot(String name, View view) throws IOException {
        // Uses the view's laid-out size; a view that was never laid out has width 0, and
        // createBitmap throws for it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static View top() {
        // The last root name is taken as the most recently added window; an empty array would
        // throw.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
    }
}
