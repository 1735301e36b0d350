/*
 * Drives the media picker end to end under Robolectric, the way the JavaScript bridge would. Each
 * test adds images and videos to a Gallery, launches MainActivity through Flows, and calls
 * MediaPickerModule. It then taps through the activities that start, and passes each activity's
 * result back to the activity that started it until the module's callback fires. Each callback
 * adds its first argument to responses, so responses.get(0) is the first reply. Native graphics
 * mode makes bitmaps really encode, decode and have sizes. The last tests call
 * processSelectedAssets and ConfigParser directly.
 */
package com.brarerix.mediapicker.react;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.loader.image.PicasoImageLoader;
import com.brarerix.mediapicker.entities.Album;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.ui.picker.MediaPickerActivity;
import com.brarerix.mediapicker.ui.picker.camera.CameraActivity;
import com.brarerix.mediapicker.ui.preview.PreviewActivity;
import com.brarerix.mediapicker.ui.preview.image.ImagePreviewFragment;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.rennetia.volunteeringapp.Flows;
import com.rennetia.volunteeringapp.Gallery;
import com.rennetia.volunteeringapp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker's jobs as the JavaScript side runs them: ImagePicker's methods with the host's
 * callbacks, over a gallery of the test's own images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {

    /**
     * Each addImage or addVideo returns the media id that the tests find at the end of the
     * returned content URIs.
     */
    private Gallery gallery;
    private MainActivity main;
    /**
     * Holds one map per callback call. Tests check its size to prove the module answered exactly
     * once.
     */
    private final List<ReadableMap> responses = new ArrayList<>();
    /**
     * The module answers with a map as the callback's first argument, and the lambda keeps only
     * that argument.
     */
    private final Callback callback = args -> responses.add((ReadableMap) args[0]);

    /**
     * Granted in setUp so that the picker never stops at a permission prompt; the denial test
     * revokes them.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Before
    public void setUp() {
        // Permissions are granted before anything launches, because the picker checks them when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        gallery = Gallery.install();
        main = Flows.launch();
    }

    private static View cell(RecyclerView list, int position) {
        // A holder exists only for rows that are laid out. The tests use at most three items, so
        // every row they ask for is on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses Done, hands the picker's result to MainActivity, and checks that exactly one reply
     * came before returning its "assets".
     */
    private ReadableArray doneAssets(MediaPickerActivity picker) {
        shadowOf(picker).clickMenuItem(R.id.action_done);
        Flows.returnResult(picker, main);
        assertEquals(1, responses.size());
        return responses.get(0).getArray("assets");
    }

    private MediaPickerActivity open(WritableMap options) {
        // The module starts MediaPickerActivity from main, and startNext returns the started
        // instance.
        Flows.module(MediaPickerModule.class).openMediaPicker(options, callback);
        MediaPickerActivity picker = Flows.startNext(main, MediaPickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Media load asynchronously, so the grid has rows only after a wait. Tests that tap rows
        // rely on this.
        Flows.waitFor(() -> grid.getChildCount() > 0);
        return picker;
    }

    /**
     * Builds the map JS sends: the selection limit and the list of sources as strings.
     */
    private static WritableMap options(int maxSelectionCount, String... sources) {
        WritableMap options = Arguments.createMap();
        options.putInt("maxSelectionCount", maxSelectionCount);
        WritableArray source = Arguments.createArray();
        for (String s : sources) {
            source.pushString(s);
        }
        options.putArray("source", source);
        return options;
    }

    @Test
    public void doneReturnsTheSelectedAssetsInSelectionOrder() throws Exception {
        // The second image has the later date, so it sorts first in the grid.
        long older = gallery.addImage("Camera", 40, 30, Color.RED, 1_700_000_000_000L);
        long newer = gallery.addImage("Camera", 40, 30, Color.BLUE, 1_700_000_001_000L);
        MediaPickerActivity picker = open(options(3, "GALLERY"));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);

        // Newest first: row 1 is the older image.
        Flows.tap(grid.getChildAt(1));
        // Tapping the older image first makes the selection order older, newer. The assets follow
        // that order, not the grid's newest-first order.
        Flows.tap(grid.getChildAt(0));
        shadowOf(picker).clickMenuItem(R.id.action_done);
        Flows.returnResult(picker, main);

        assertEquals(1, responses.size());
        ReadableArray assets = responses.get(0).getArray("assets");
        assertEquals(2, assets.size());
        // The uri is the MediaStore content URI ending in the id Gallery returned.
        assertEquals("content://media/external/images/media/" + older, assets.getMap(0).getString("uri"));
        assertEquals("content://media/external/images/media/" + newer, assets.getMap(1).getString("uri"));
        assertEquals("PHOTO", assets.getMap(0).getString("mediaType"));
        assertEquals("image/jpeg", assets.getMap(0).getString("mimeType"));
        // createdTime comes back as the date in milliseconds, as a double.
        assertEquals(1_700_000_000_000.0, assets.getMap(0).getDouble("createdTime"), 0);
    }

    @Test
    public void multipleSelectionStopsAtTheMaximumWithAToast() throws Exception {
        // Dates 3000, 2000 and 1000 put these images in rows 0, 1 and 2.
        long first = gallery.addImage("Camera", 40, 30, Color.RED, 3000);
        gallery.addImage("Camera", 40, 30, Color.GREEN, 2000);
        long third = gallery.addImage("Camera", 40, 30, Color.BLUE, 1000);
        MediaPickerActivity picker = open(options(2, "GALLERY"));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);

        Flows.tap(cell(grid, 0));
        Flows.tap(cell(grid, 1));
        Flows.tap(cell(grid, 2));
        // The third tap goes past the limit of 2. It shows the toast and selects nothing.
        assertEquals("You can select up to 2 items", ShadowToast.getTextOfLatestToast());
        // The index badge stays hidden on a row that isn't selected.
        assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.index).getVisibility());
        // Deselecting is allowed at the limit, and frees a place.
        Flows.tap(cell(grid, 1));
        Flows.tap(cell(grid, 2));
        // Row 0 keeps badge 1, and row 2 takes the freed place as the second selection, so it
        // shows "2".
        assertEquals("2", ((TextView) cell(grid, 2).findViewById(R.id.index)).getText().toString());

        ReadableArray assets = doneAssets(picker);
        assertEquals(2, assets.size());
        // The result keeps selection order: row 0's image, then row 2's.
        assertTrue(assets.getMap(0).getString("uri").endsWith("/" + first));
        assertTrue(assets.getMap(1).getString("uri").endsWith("/" + third));
    }

    @Test
    public void singleSelectionKeepsTheLastTappedItemAndShowsDoneOnlyWithASelection() throws Exception {
        gallery.addImage("Camera", 40, 30, Color.RED, 2000);
        long second = gallery.addImage("Camera", 40, 30, Color.BLUE, 1000);
        MediaPickerActivity picker = open(options(1, "GALLERY"));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);

        Menu menu = ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu();
        Flows.tap(cell(grid, 0));
        // A second tap on the selected row deselects it, leaving no selection, so Done is hidden.
        Flows.tap(cell(grid, 0));
        assertFalse(menu.findItem(R.id.action_done).isVisible());
        Flows.tap(cell(grid, 0));
        // With a limit of 1, selecting row 1 replaces row 0 instead of showing the limit toast.
        Flows.tap(cell(grid, 1));
        assertTrue(menu.findItem(R.id.action_done).isVisible());

        ReadableArray assets = doneAssets(picker);
        assertEquals(1, assets.size());
        assertTrue(assets.getMap(0).getString("uri").endsWith("/" + second));
    }

    @Test
    public void backCancelsThePickerAndAnEndWithoutAResultFailsIt() throws Exception {
        gallery.addImage("Camera", 40, 30, Color.RED, 1000);
        MediaPickerActivity picker = open(options(1, "GALLERY"));

        // Back is a user cancel: didCancel is true and the error is empty.
        picker.onBackPressed();
        Flows.returnResult(picker, main);

        assertTrue(responses.get(0).getBoolean("didCancel"));
        assertEquals("", responses.get(0).getString("error"));

        // Ended by the system, the picker leaves RESULT_CANCELED and no data.
        picker = open(options(1, "GALLERY"));
        // finish() without setResult leaves the default RESULT_CANCELED with null data.
        picker.finish();
        Flows.returnResult(picker, main);
        // The second open's reply is at index 1. A cancel without data is reported as an error,
        // not as didCancel.
        assertFalse(responses.get(1).getBoolean("didCancel"));
        assertEquals("Unexpected error occurred", responses.get(1).getString("error"));
    }

    @Test
    public void aDeniedStoragePermissionFailsThePicker() {
        // Revokes what setUp granted, so the picker has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Flows.module(MediaPickerModule.class).openMediaPicker(options(1, "GALLERY"), callback);
        MediaPickerActivity picker = Flows.startNext(main, MediaPickerActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();

        // Answers the picker's own request with every permission denied.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The picker ends itself after the denial, and its result still reaches the module.
        Flows.returnResult(picker, main);

        assertFalse(responses.get(0).getBoolean("didCancel"));
        assertEquals("Storage permission was denied", responses.get(0).getString("error"));
    }

    @Test
    public void anEmptyGalleryShowsTheEmptyMessage() {
        // Nothing is added to the gallery. open() isn't used, because it waits for rows that never
        // come.
        Flows.module(MediaPickerModule.class).openMediaPicker(options(1, "GALLERY"), callback);
        MediaPickerActivity picker = Flows.startNext(main, MediaPickerActivity.class);
        View message = picker.findViewById(R.id.messageTextView);
        // The empty message shows once loading ends, and the progress bar is hidden by then.
        Flows.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picker.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void albumsListAllFirstAndEachBucketShowsItsOwnMedia() throws Exception {
        // Camera holds an image and a video, and Downloads holds one image: three items in two
        // buckets.
        gallery.addImage("Camera", 40, 30, Color.RED, 3000);
        long download = gallery.addImage("Downloads", 40, 30, Color.GREEN, 2000);
        gallery.addVideo("Camera", 5000, 1000);
        MediaPickerActivity picker = open(options(3, "GALLERY"));
        Spinner spinner = picker.findViewById(R.id.album_spinner);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);

        // Three entries: the All album first, then one album per bucket.
        assertEquals(3, spinner.getCount());
        Album all = (Album) spinner.getItemAtPosition(0);
        assertTrue(all.isAll());
        assertEquals(3, all.getCount());
        assertEquals("Camera", ((Album) spinner.getItemAtPosition(1)).getDisplayName());
        // The Camera album counts both its image and its video, so 2.
        assertEquals(2, ((Album) spinner.getItemAtPosition(1)).getCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        // Entry 2 is Downloads, so the grid reloads to its one image.
        spinner.setSelection(2);
        Flows.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        Flows.tap(cell(grid, 0));
        ReadableArray assets = doneAssets(picker);
        assertTrue(assets.getMap(0).getString("uri").endsWith("/" + download));
    }

    @Test
    public void theCameraTileComesFirstAndShiftsTheRows() throws Exception {
        // One image and the camera tile, so the adapter has two rows.
        long only = gallery.addImage("Camera", 40, 30, Color.RED, 1000);
        MediaPickerActivity picker = open(options(1, "GALLERY", "CAMERA"));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The camera tile has no selection badge.
        assertNull(cell(grid, 0).findViewById(R.id.index));

        Flows.tap(cell(grid, 0));
        // Tapping the tile starts CameraActivity from the picker, and its switch-camera button is
        // shown.
        CameraActivity camera = Flows.startNext(picker, CameraActivity.class);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.switch_camera).getVisibility());
        // The tile shifts the image to row 1, and the picker is still open to take the tap.
        Flows.tap(cell(grid, 1));
        assertTrue(doneAssets(picker).getMap(0).getString("uri").endsWith("/" + only));
    }

    @Test
    public void previewShowsTheSelectionAndMovesTheHighlight() throws Exception {
        // The later date puts this image in row 0.
        long newer = gallery.addImage("Camera", 40, 30, Color.RED, 2000);
        gallery.addImage("Camera", 40, 30, Color.BLUE, 1000);
        WritableMap options = options(2, "GALLERY");
        WritableMap style = Arguments.createMap();
        style.putInt("selectionMarkerColor", Color.RED);
        options.putMap("style", style);
        MediaPickerActivity picker = open(options);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Tapping row 1, then row 0, makes the selection order older, newer, so strip item 1 is
        // the newer image.
        Flows.tap(cell(grid, 1));
        Flows.tap(cell(grid, 0));

        shadowOf(picker).clickMenuItem(R.id.action_preview);
        PreviewActivity preview = Flows.startNext(picker, PreviewActivity.class);
        RecyclerView strip = preview.findViewById(R.id.preview_list);
        assertEquals(2, strip.getAdapter().getItemCount());
        // The highlight shows as left padding: only the first strip item has it when the preview
        // opens.
        assertTrue(cell(strip, 0).getPaddingLeft() > 0);
        assertEquals(0, cell(strip, 1).getPaddingLeft());

        // The tap moves the padding from item 0 to item 1 and loads item 1 into the preview
        // container.
        Flows.tap(cell(strip, 1));
        assertEquals(0, cell(strip, 0).getPaddingLeft());
        assertTrue(cell(strip, 1).getPaddingLeft() > 0);
        Fragment shown = preview.getSupportFragmentManager().findFragmentById(R.id.preview_container);
        assertTrue(shown instanceof ImagePreviewFragment);
        MediaItem item = shown.getArguments().getParcelable("com.brarerix.mediapicler.SELECTED_MEDIA_ITEM");
        // Strip item 1 is the image with the later date.
        assertEquals(newer, item.id);

        shadowOf(preview).clickMenuItem(R.id.action_done);
        // Two hops: the preview's result goes to the picker, and the picker's to main.
        Flows.returnResult(preview, picker);
        Flows.returnResult(picker, main);
        // Done in the preview returns both selected items.
        assertEquals(2, responses.get(0).getArray("assets").size());
    }

    /**
     * Builds an asset as processSelectedAssets receives it, with origUri and uri both set to the
     * file's URI.
     */
    private static WritableMap asset(String mediaType, String mimeType, File file) {
        WritableMap asset = Arguments.createMap();
        asset.putString("origUri", Uri.fromFile(file).toString());
        asset.putString("uri", Uri.fromFile(file).toString());
        asset.putString("mediaType", mediaType);
        asset.putString("mimeType", mimeType);
        return asset;
    }

    private void processOnTheBridgeThread(ReadableArray assets, ReadableMap options) throws InterruptedException {
        // The bridge calls module methods on its own thread, never on the main thread.
        Thread bridge = new Thread(() ->
                Flows.module(MediaPickerModule.class).processSelectedAssets(assets, options, callback));
        // join makes sure the callback has run before the test reads responses.
        bridge.start();
        bridge.join();
    }

    @Test
    public void processSelectedAssetsResizesPhotosAndPassesVideosThrough() throws Exception {
        // A 400x300 JPEG, later tagged with a GPS position and a 90-degree rotation.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // Each GPS value is three EXIF rationals: degrees, minutes, seconds.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,21/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
        new FileOutputStream(video).close();
        WritableArray assets = Arguments.createArray();
        assets.pushMap(asset("PHOTO", "image/jpeg", photo));
        assets.pushMap(asset("VIDEO", "video/mp4", video));
        WritableMap compression = Arguments.createMap();
        // Width is capped at 100: 400x300 scales by 1/4, giving 100x75.
        compression.putInt("maxWidth", 100);
        // 0 is no limit.
        compression.putInt("maxHeight", 0);
        WritableMap photoConfig = Arguments.createMap();
        photoConfig.putMap("compression", compression);
        WritableMap options = Arguments.createMap();
        options.putMap("photoConfig", photoConfig);

        processOnTheBridgeThread(assets, options);

        ReadableArray processed = responses.get(0).getArray("assets");
        Bitmap resized = BitmapFactory.decodeFile(Uri.parse(processed.getMap(0).getString("uri")).getPath());
        // Scaled to 100x75, then turned upright by the EXIF rotation.
        assertEquals(75, resized.getWidth());
        assertEquals(100, resized.getHeight());
        assertEquals("image/jpeg", processed.getMap(0).getString("mimeType"));
        assertEquals("HORIZONTAL", processed.getMap(0).getString("orientation"));
        ReadableMap location = processed.getMap(0).getMap("location");
        // 48°51' is about 48.85 degrees, checked here as 48; the longitude 2°21' is about 2.35,
        // checked as 2.
        assertEquals(48, location.getInt("latitude"));
        assertEquals(2, location.getInt("longitude"));
        // The video comes back with its original URI and media type.
        assertEquals(Uri.fromFile(video).toString(), processed.getMap(1).getString("uri"));
        assertEquals("VIDEO", processed.getMap(1).getString("mediaType"));
    }

    @Test
    public void processingFailsOnBadInputAndOnTheMainThread() throws Exception {
        WritableArray assets = Arguments.createArray();
        // AUDIO isn't a type the picker handles, so the reply is an error that names it.
        assets.pushMap(asset("AUDIO", "audio/mpeg", new File("song.mp3")));
        processOnTheBridgeThread(assets, Arguments.createMap());
        assertFalse(responses.get(0).getBoolean("didCancel"));
        assertTrue(responses.get(0).getString("error").contains("AUDIO"));

        // Empty options parse into a configuration with its defaults.
        Configuration configuration = new ConfigParser().parse(Arguments.createMap());
        try {
            // The test body runs on Robolectric's main thread, where processMedia must throw
            // IllegalStateException.
            MediaPicker.processMedia(main, configuration, Collections.<MediaItem>emptyList());
            fail("processMedia ran on the main thread");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void configParserReadsTheJavaScriptOptions() {
        WritableArray mediaTypes = Arguments.createArray();
        mediaTypes.pushString("VIDEO");
        WritableArray cameras = Arguments.createArray();
        cameras.pushString("BACK");
        WritableMap style = Arguments.createMap();
        style.putInt("navBarBackgroundColor", Color.BLUE);
        style.putInt("selectionMarkerColor", Color.RED);
        WritableMap videoCompression = Arguments.createMap();
        videoCompression.putInt("maxBytes", 5000000);
        videoCompression.putInt("maxWidth", 640);
        WritableMap videoConfig = Arguments.createMap();
        // A maxDuration of 0 is read as 36000000, as asserted below.
        videoConfig.putInt("maxDuration", 0);
        videoConfig.putMap("compression", videoCompression);
        // A limit of 5 with only "CAMERA" as a source.
        WritableMap options = options(5, "CAMERA");
        options.putArray("mediaTypes", mediaTypes);
        options.putArray("cameraAllowed", cameras);
        options.putMap("style", style);
        options.putMap("videoConfig", videoConfig);
        options.putBoolean("saveToCameraRoll", false);

        Configuration configuration = new ConfigParser().parse(options);

        // A limit above 1 turns on multiple selection.
        assertTrue(configuration.isMultipleSelectionAllowed());
        assertEquals(5, configuration.getMaxSelectionCount());
        // mediaTypes holding only VIDEO makes the picker show videos only.
        assertTrue(configuration.onlyShowVideos());
        assertTrue(configuration.isSourceCamera());
        // cameraAllowed with only BACK turns off the front camera.
        assertTrue(configuration.isBackCameraEnabled());
        assertFalse(configuration.isFrontCameraEnabled());
        // navBarBackgroundColor becomes the primary colour.
        assertEquals(Color.BLUE, configuration.getPrimaryColor());
        assertEquals(Color.RED, configuration.getSelectionMarkerColor());
        assertEquals(36000000, configuration.getVideoMaxDuration());
        assertEquals(5000000, configuration.getVideoMaxSizeByte());
        // No photoConfig was given, so the photo width limit is 0.
        assertEquals(0, configuration.getMaxPhotoWidth());
        assertFalse(configuration.isSaveToCameraRoll());
        // When no loader is configured, the Picasso-based image loader is used.
        assertTrue(configuration.getImageLoader() instanceof PicasoImageLoader);

        // Defaults: both media types and sources, single selection; an empty camera list allows both.
        options = Arguments.createMap();
        options.putInt("maxSelectionCount", 1);
        options.putArray("cameraAllowed", Arguments.createArray());
        configuration = new ConfigParser().parse(options);
        assertEquals(AssetType.all(), configuration.getAssetTypes());
        // A limit of 1 means single selection.
        assertFalse(configuration.isMultipleSelectionAllowed());
        assertTrue(configuration.isCameraAllowed());
        // With no "source" given, the camera is allowed but isn't set as the source.
        assertFalse(configuration.isSourceCamera());
        assertTrue(configuration.isFrontCameraEnabled() && configuration.isBackCameraEnabled());
    }
}
