package com.brarerix.mediapicker.react;

import android.Manifest;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.ui.picker.MediaPickerActivity;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker's jobs as the JavaScript side runs them: ImagePicker's methods with the host's
 * callbacks, over a gallery of the test's own images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {

    private Gallery gallery;
    private MainActivity main;
    private final List<ReadableMap> responses = new ArrayList<>();
    private final Callback callback = args -> responses.add((ReadableMap) args[0]);

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        gallery = Gallery.install();
        main = Flows.launch();
    }

    private MediaPickerActivity open(WritableMap options) {
        Flows.module(MediaPickerModule.class).openMediaPicker(options, callback);
        MediaPickerActivity picker = Flows.startNext(main, MediaPickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        Flows.waitFor(() -> grid.getChildCount() > 0);
        return picker;
    }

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
        long older = gallery.addImage("Camera", 40, 30, Color.RED, 1000);
        long newer = gallery.addImage("Camera", 40, 30, Color.BLUE, 2000);
        MediaPickerActivity picker = open(options(3, "GALLERY"));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);

        // Newest first: row 1 is the older image.
        Flows.tap(grid.getChildAt(1));
        Flows.tap(grid.getChildAt(0));
        shadowOf(picker).clickMenuItem(R.id.action_done);
        Flows.returnResult(picker, main);

        assertEquals(1, responses.size());
        ReadableArray assets = responses.get(0).getArray("assets");
        assertEquals(2, assets.size());
        assertEquals("content://media/external/images/media/" + older, assets.getMap(0).getString("uri"));
        assertEquals("content://media/external/images/media/" + newer, assets.getMap(1).getString("uri"));
        assertEquals("PHOTO", assets.getMap(0).getString("mediaType"));
        assertEquals("image/jpeg", assets.getMap(0).getString("mimeType"));
    }
}
