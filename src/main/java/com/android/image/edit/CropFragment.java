/*
 * Shows a caller-supplied bitmap in a crop view and lets the user either save the cropped region
 * or go back. The caller must call setBitmapToCrop before the view is created, because setupViews
 * reads the bitmap only once. Tapping done crops the image, writes it as a JPEG, optionally
 * media-scans it, wraps it in a MediaItem and returns it to the host activity with RESULT_OK
 * before finishing it. Any failure is passed back through a separate result code carrying the
 * throwable, and the isSaving flag stops taps from overlapping.
 */
package com.android.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.thirdparty.CropView;
import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropFragment extends Fragment {

    private CropView mCropImageView;

    /**
     * True while a save is running so that repeated taps on done are ignored; it is cleared on
     * failure and once the result item is built.
     */
    private boolean isSaving;

    /**
     * Read once when the fragment is constructed; only its JPEG quality is used here.
     */
    private Configuration spec;

    private Bitmap mBitmapToCrop;

    public CropFragment() {
        spec = MediaPicker.getConfiguration();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_crop, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onStop() {
        super.onStop();
    }

    private void setupViews(View view) {
        mCropImageView = (CropView) view.findViewById(R.id.crop_image);
        mCropImageView.setScaleType(CropView.ScaleType.CENTER_INSIDE);
        // The bitmap is read only here, so a later setBitmapToCrop call does not update an
        // existing view.
        mCropImageView.setImageBitmap(mBitmapToCrop);
        TextView done = (TextView) view.findViewById(R.id.done);
        TextView retake = (TextView) view.findViewById(R.id.retake);
        done.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onSaveClicked();
            }
        });
        retake.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                closeFragment();
            }
        });
    }

    private void onSaveClicked() {
        if (isSaving) {
            return;
        }

        isSaving = true;
        Bitmap croppedImage;
        try {
            croppedImage = mCropImageView.getCroppedImage();
            saveOutput(croppedImage);
        } catch (Exception e) {
            isSaving = false;
            setResultException(e);
        }
    }

    private void saveOutput(Bitmap croppedImage) throws IOException {
        File file = MediaUtils.createNewImageFile(getContext());
        final String path = file.getAbsolutePath();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Bitmap.compress takes the quality in the range 0 to 100.
            croppedImage.compress(Bitmap.CompressFormat.JPEG, spec.getQuality(), outputStream);
        } catch (IOException ex) {
            isSaving = false;
            setResultException(ex);
            Log.e("Cannot open file: " + path, ex.getMessage());
            return;
        } finally {
            // This runs on both paths, and the stream is still null if the FileOutputStream
            // constructor threw.
            CropUtil.closeSilently(outputStream);
        }
        // This reads the configuration again instead of using spec.
        if (MediaPicker.getConfiguration().isSaveToCameraRoll()) {
            MediaUtils.fileScan(getContext(), path);
        }

        MediaItem result = MediaUtils.createNewMediaItem(AssetType.PHOTO, path, path);
        result.originalPath = "file://" + path;
        result.absolutePath = "file://" + path;
        result.resizedPath = "file://" + path;
        isSaving = false;

        closeFragment();
        // The item goes under the "data" extra.
        getActivity()
            .setResult(Activity.RESULT_OK,
                new Intent().putExtra("data", result));
        getActivity().finish();
    }

    private void setResultException(Throwable throwable) {
        closeFragment();
        // The non-OK result code lets the caller tell a failure apart, and the throwable travels
        // under this extra key.
        getActivity().setResult(14001,
            new Intent().putExtra("com.brarerix.mediapicler.ERROR", throwable));
        getActivity().finish();
    }

    private void closeFragment() {
        // Pops the back stack entry this screen was added with, which removes it.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void setBitmapToCrop(Bitmap bitmapToCrop) {
        mBitmapToCrop = bitmapToCrop;
    }
}
