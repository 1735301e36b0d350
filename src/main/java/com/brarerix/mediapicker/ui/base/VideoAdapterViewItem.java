/*
 * Video cell of the media grid. It reuses the photo item's sizing and binding and only swaps in
 * video layouts, chosen the same way, by whether the image loader's class is exactly
 * FrescoImageLoader.
 */
package com.brarerix.mediapicker.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.loader.image.FrescoImageLoader;

public class VideoAdapterViewItem extends ImageAdapterViewItem {

    public VideoAdapterViewItem(boolean isPreview) {
        super(isPreview);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view;

        if (MediaPicker.getConfiguration().getImageLoader().getClass().equals(FrescoImageLoader.class)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fresco_video, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
        }

        if (isPreview) {
            //change layout params of the view to square
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = (int) view.getContext().getResources().getDimension(R.dimen.preview_item_size);
            layoutParams.height = (int) view.getContext().getResources().getDimension(R.dimen.preview_item_size);
        }

        // The holder is ImageAdapterViewItem.ViewHolder, so the video layouts must carry the
        // previewImageView and index ids it dereferences; binding, selection styling and duration
        // text come from the inherited onBindViewHolder.
        return new ImageAdapterViewItem.ViewHolder(view, isPreview);
    }
}
