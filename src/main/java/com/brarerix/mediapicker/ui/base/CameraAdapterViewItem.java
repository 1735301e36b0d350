/*
 * Supplies the camera tile of the media grid. It inflates the capture layout and tints the icon
 * with the configured primary action color; binding does nothing because the tile shows no item
 * data.
 */
package com.brarerix.mediapicker.ui.base;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.adapter.item.AdapterViewItem;
import com.brarerix.mediapicker.entities.MediaItem;

public class CameraAdapterViewItem extends AdapterViewItem<MediaItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_capture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaItem data, int position, RecyclerView.ViewHolder viewHolder) {
        //no-op
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView cameraIcon;

        ViewHolder(View rootView) {
            super(rootView);
            cameraIcon = (ImageView) rootView.findViewById(R.id.previewImageView);
            // The tint is applied once, when the holder is built, so it stays on the view through
            // recycling; MULTIPLY blends the color with the icon's own pixels.
            cameraIcon.setColorFilter(MediaPicker.getConfiguration().getPrimaryActionColor(),
                    PorterDuff.Mode.MULTIPLY);

        }
    }
}
