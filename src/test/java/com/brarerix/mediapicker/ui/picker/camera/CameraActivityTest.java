/*
 * Drives the camera through the whole JavaScript path. Each test asks MediaPickerModule for a
 * camera-only picker, and Flows starts MediaPickerActivity and then CameraActivity from the
 * started-activity queue. The test then taps and swipes the real views. For the result, finish
 * hands the camera's result to the picker and the picker's result to MainActivity, where the
 * callback stores the response. The fields main and picker hold the two activities that finish
 * passes results through, so openCamera must run before finish, and each later openCamera replaces
 * picker.
 */
package com.brarerix.mediapicker.ui.picker.camera;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.image.edit.CropFragment;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.react.MediaPickerModule;
import com.brarerix.mediapicker.ui.picker.MediaPickerActivity;
import com.brarerix.mediapicker.ui.preview.video.VideoPreviewFragment;
import com.brarerix.mediapicker.utils.IntentHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.rennetia.volunteeringapp.Flows;
import com.rennetia.volunteeringapp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's jobs from the JavaScript side: ImagePicker opened with the camera as the only
 * source, the camera screen the picker starts, and the callback's response.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    private MainActivity main;
    private MediaPickerActivity picker;
    private final List<ReadableMap> responses = new ArrayList<>();
    /**
     * Keeps the first argument of each callback call, so the size of responses is the number of
     * responses the JavaScript side received.
     */
    private final Callback callback = args -> responses.add((ReadableMap) args[0]);

    @Before
    public void setUp() {
        // Grants storage, camera and audio before launch, so the picker and the camera start with
        // these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Each test starts from a launched MainActivity with its React screen mounted, and
        // openCamera reaches the module through that host.
        main = Flows.launch();
    }

    /** Opens the picker with the camera alone, which starts the camera at once. */
    private CameraActivity openCamera(String... cameras) {
        // Builds the options as JavaScript passes them: source ["CAMERA"] and cameraAllowed
        // listing the given facings. For example, openCamera("BACK", "FRONT") gives cameraAllowed
        // ["BACK", "FRONT"].
        WritableMap options = Arguments.createMap();
        WritableArray source = Arguments.createArray();
        source.pushString("CAMERA");
        options.putArray("source", source);
        WritableArray allowed = Arguments.createArray();
        for (String camera : cameras) {
            allowed.pushString(camera);
        }
        options.putArray("cameraAllowed", allowed);
        Flows.module(MediaPickerModule.class).openMediaPicker(options, callback);
        // picker is kept for finish. The camera is the picker's next started activity, so the two
        // startNext calls follow the path main, picker, camera.
        picker = Flows.startNext(main, MediaPickerActivity.class);
        return Flows.startNext(picker, CameraActivity.class);
    }

    private static Fragment shown(CameraActivity camera) {
        // Returns the fragment placed in R.id.content over the camera, or null when only the
        // camera view shows. Tests use it to find the crop screen or the video preview.
        return camera.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private ReadableMap finish(CameraActivity camera) {
        // The order matters: the camera's result goes to the picker first, and only the picker's
        // result then reaches MainActivity and the callback. Each returnResult also asserts that
        // the activity is finishing.
        Flows.returnResult(camera, picker);
        Flows.returnResult(picker, main);
        // There is exactly one response per opened picker, so a second callback call fails here.
        assertEquals(1, responses.size());
        return responses.get(0);
    }

    @Test
    public void photoIsCroppedAndReturnedAsJpeg() throws Exception {
        CameraActivity camera = openCamera("BACK");
        CameraView view = camera.findViewById(R.id.camera);
        // In the starting picture mode, a tap on the record button takes a photo. The crop screen
        // appears only after background work, hence the waitFor.
        Flows.tap(camera.findViewById(R.id.record_button));
        Flows.waitFor(() -> shown(camera) instanceof CropFragment);
        // Done is tapped without moving the crop frame, so the whole captured frame is saved.
        Flows.tap(shown(camera).getView().findViewById(R.id.done));

        ReadableMap asset = finish(camera).getArray("assets").getMap(0);
        assertEquals("PHOTO", asset.getString("mediaType"));
        assertEquals("image/jpeg", asset.getString("mimeType"));
        Bitmap jpeg;
        // The returned uri is read back through the content resolver and decoded, so its size and
        // pixels can be checked.
        try (InputStream in = camera.getContentResolver().openInputStream(Uri.parse(asset.getString("uri")))) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        // The untouched crop frame is the whole captured frame: the camera view's size, its colour.
        assertEquals(view.getWidth(), jpeg.getWidth());
        assertEquals(view.getHeight(), jpeg.getHeight());
        // Takes the centre pixel. Its red and blue must each lie within 3 of 32, which allows for
        // JPEG rounding, and the hex value becomes the failure message.
        int pixel = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 32) < 4 && Math.abs(Color.blue(pixel) - 32) < 4);
    }

    @Test
    public void videoRetakeDeletesTheRecordingAndDoneMovesIt() {
        CameraActivity camera = openCamera("BACK");
        CameraView view = camera.findViewById(R.id.camera);
        // Switches to video mode before the first recording.
        Flows.tap(camera.findViewById(R.id.video_indicator));

        recordVideo(camera);
        assertEquals(View.VISIBLE, shown(camera).getView().findViewById(R.id.topBar).getVisibility());
        // Gets the recording's file as the preview received it. It must be non-empty, and the
        // camera is stopped while the preview shows.
        File first = recording(shown(camera));
        assertTrue(first.length() > 0);
        assertFalse(view.isStarted());
        // Retake deletes that file, restarts the camera and removes the preview, which leaves
        // shown as null.
        Flows.tap(shown(camera).getView().findViewById(R.id.retake));
        assertFalse(first.exists());
        assertTrue(view.isStarted());
        assertEquals(null, shown(camera));

        recordVideo(camera);
        File second = recording(shown(camera));
        Flows.tap(shown(camera).getView().findViewById(R.id.done));

        ReadableMap asset = finish(camera).getArray("assets").getMap(0);
        assertEquals("VIDEO", asset.getString("mediaType"));
        // The returned uri is a file uri, and its path must hold the non-empty video. The second
        // recording must also be gone from the path the preview had.
        File returned = new File(Uri.parse(asset.getString("uri")).getPath());
        assertTrue(returned.length() > 0);
        assertFalse(second.exists());
    }

    /** Records with two taps on the record button and waits for the video preview. */
    private static void recordVideo(CameraActivity camera) {
        View record = camera.findViewById(R.id.record_button);
        // The first tap starts recording and the second stops it. The preview then appears after
        // background work.
        Flows.tap(record);
        Flows.tap(record);
        Flows.waitFor(() -> shown(camera) instanceof VideoPreviewFragment);
    }

    private static File recording(Fragment preview) {
        // The preview's arguments carry the MediaItem under IntentHelper's key, and absolutePath
        // is where the recording was written.
        MediaItem item = preview.getArguments().getParcelable(IntentHelper.KEY_SELECTED_MEDIA_ITEM);
        return new File(item.absolutePath);
    }

    @Test
    public void flashModesAndTimer() {
        CameraActivity camera = openCamera("BACK");
        CameraView view = camera.findViewById(R.id.camera);
        Toolbar toolbar = camera.findViewById(R.id.toolbar);
        MenuItem flash = toolbar.getMenu().findItem(R.id.switch_flash);
        // Flash starts at AUTO. Each tap on the toolbar item steps through OFF, ON and AUTO, and
        // the item's title follows, so three taps end back at AUTO.
        assertEquals(Flash.AUTO, view.getFlash());
        Flash[] cycle = {Flash.OFF, Flash.ON, Flash.AUTO};
        int[] titles = {R.string.flash_off, R.string.flash_on, R.string.flash_auto};
        for (int i = 0; i < cycle.length; i++) {
            Flows.tap(toolbar.findViewById(R.id.switch_flash));
            assertEquals(cycle[i], view.getFlash());
            assertEquals(camera.getString(titles[i]), flash.getTitle().toString());
        }

        // The mode changes both through the indicators and through swipes: a positive dx goes to
        // video and a negative dx goes back to picture. The last swipe leaves the camera in video
        // mode for recording.
        Flows.tap(camera.findViewById(R.id.video_indicator));
        assertEquals(SessionType.VIDEO, view.getSessionType());
        Flows.tap(camera.findViewById(R.id.camera_indicator));
        assertEquals(SessionType.PICTURE, view.getSessionType());
        swipe(camera, 100);
        assertEquals(SessionType.VIDEO, view.getSessionType());
        swipe(camera, -100);
        assertEquals(SessionType.PICTURE, view.getSessionType());
        swipe(camera, 100);

        // Recording: the timer counts from one second, the controls and the flash menu are locked.
        TextView timer = camera.findViewById(R.id.timer);
        Flows.tap(camera.findViewById(R.id.record_button));
        // The timer reads one second as soon as recording starts, and idling the main looper for
        // one second moves it to two.
        assertEquals("00 : 00 : 01", timer.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00 : 00 : 02", timer.getText().toString());
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_mode_indicator_container).getVisibility());
        // While recording, the flash tap leaves the mode at AUTO and the swipe back to picture is
        // ignored.
        Flows.tap(toolbar.findViewById(R.id.switch_flash));
        assertEquals(Flash.AUTO, view.getFlash());
        swipe(camera, -100);
        assertEquals(SessionType.VIDEO, view.getSessionType());
        // Stopping the recording hides the timer and shows the mode indicators again.
        Flows.tap(camera.findViewById(R.id.record_button));
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_mode_indicator_container).getVisibility());
    }

    /** A fast horizontal fling of three times dx across the middle of the screen. */
    private static void swipe(CameraActivity camera, float dx) {
        // Places the start so the fling is centred on x 160. For dx 100 it starts at 10, moves to
        // 110, 210 and 310 at 20, 40 and 60 ms, and lifts at 310 after 70 ms. For dx -100 it runs
        // from 310 to 10.
        float x = 160 - dx * 1.5f;
        float y = 240;
        long t = SystemClock.uptimeMillis();
        camera.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            camera.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + i * dx, y, 0));
        }
        camera.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x + 3 * dx, y, 0));
        // Lets the work the gesture posted run before the caller checks the session type.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void switcherOnlyWithBothCameras() {
        CameraActivity camera = openCamera("BACK", "FRONT");
        CameraView view = camera.findViewById(R.id.camera);
        View switcher = camera.findViewById(R.id.switch_camera);
        // With both facings allowed, the switcher shows, starts on BACK and toggles between FRONT
        // and BACK.
        assertEquals(View.VISIBLE, switcher.getVisibility());
        assertEquals(Facing.BACK, view.getFacing());
        Flows.tap(switcher);
        assertEquals(Facing.FRONT, view.getFacing());
        Flows.tap(switcher);
        assertEquals(Facing.BACK, view.getFacing());

        // Opens a second picker from the same main. With FRONT alone allowed, the switcher is
        // hidden and the camera opens facing front.
        camera = openCamera("FRONT");
        assertEquals(View.GONE, camera.findViewById(R.id.switch_camera).getVisibility());
        assertEquals(Facing.FRONT, ((CameraView) camera.findViewById(R.id.camera)).getFacing());
    }

    @Test
    public void backPopsThePreviewAndAfterRetakeCancelsThePicker() {
        CameraActivity camera = openCamera("BACK");
        CameraView view = camera.findViewById(R.id.camera);
        Flows.tap(camera.findViewById(R.id.video_indicator));
        recordVideo(camera);
        // Back while the preview shows only removes the preview and restarts the camera, and the
        // activity keeps running.
        camera.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, shown(camera));
        assertTrue(view.isStarted());
        assertFalse(camera.isFinishing());

        // Retake of a video, then of a photo: one back press still leaves the camera.
        recordVideo(camera);
        // Retakes the video, then takes a photo in picture mode and retakes it from the crop
        // screen. Both retakes leave the camera with no fragment shown, so the next back press
        // ends the camera.
        Flows.tap(shown(camera).getView().findViewById(R.id.retake));
        Flows.tap(camera.findViewById(R.id.camera_indicator));
        Flows.tap(camera.findViewById(R.id.record_button));
        Flows.waitFor(() -> shown(camera) instanceof CropFragment);
        Flows.tap(shown(camera).getView().findViewById(R.id.retake));
        camera.onBackPressed();
        // Back with nothing shown cancels, so the single response has didCancel true and an empty
        // error.
        ReadableMap response = finish(camera);
        assertTrue(response.getBoolean("didCancel"));
        assertEquals("", response.getString("error"));
    }
}
