/*
 * Shows one image full-screen, using an image view built in code to suit the configured image
 * loader. onCreate takes the loader from the global MediaPicker configuration, onViewCreated
 * builds the view and adds it to the layout, and onActivityCreated reads the MediaItem from the
 * arguments and loads its originalPath. Loading must come last because it needs both the loader
 * and the attached view.
 */
package com.brarerix.mediapicker.ui.preview.image;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.loader.image.FrescoImageLoader;
import com.brarerix.mediapicker.core.loader.image.ImageLoader;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.utils.IntentHelper;

public class ImagePreviewFragment extends Fragment {

    private ImageView mPreviewImageView;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = MediaPicker.getConfiguration().getImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout rootView = view.findViewById(R.id.root_view);
        mPreviewImageView = getImageView();
        // Index 0 makes the image the first child of the FrameLayout, so it is drawn first and any
        // siblings from fragment_preview draw over it.
        rootView.addView(mPreviewImageView,0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must have been set when the fragment was created, or this line throws; a
        // missing item only leaves the view blank.
        MediaItem item = getArguments().getParcelable(IntentHelper.KEY_SELECTED_MEDIA_ITEM);
        if (item !=null) {
            mImageLoader.loadImage(Uri.parse(item.originalPath), mPreviewImageView);
        }
    }

    /**
     * Also assigns mPreviewImageView as a side effect, so the field is already set before
     * onViewCreated stores the same instance again.
     */
    private ImageView getImageView() {
        // The Fresco loader gets a SimpleDraweeView; any other loader gets a plain ImageView with
        // CENTER_INSIDE, which scales the image down to fit whole but never up.
        if(mImageLoader instanceof FrescoImageLoader) {
            mPreviewImageView = new SimpleDraweeView(getContext());
        }else {
            mPreviewImageView = new ImageView(getContext());
            mPreviewImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        mPreviewImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        return mPreviewImageView;
    }

}
