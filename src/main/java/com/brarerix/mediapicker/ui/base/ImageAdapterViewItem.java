/*
 * Shows a photo cell of the media grid, and through VideoAdapterViewItem a video cell.
 * onCreateViewHolder picks a layout by image loader and, in preview mode, forces a square size.
 * onBindViewHolder fills the duration text and hands off to ViewHolder.bind, which styles the cell
 * and asks the configured image loader for the picture. In preview mode the highlight follows
 * positions carried in a Bundle payload; otherwise it follows the selection state in the shared
 * MediaModel.
 */
package com.brarerix.mediapicker.ui.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.adapter.item.AdapterViewItem;
import com.brarerix.mediapicker.core.loader.data.media.MediaModel;
import com.brarerix.mediapicker.core.loader.image.FrescoImageLoader;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.utils.IntentHelper;
import com.brarerix.mediapicker.utils.TimeUtils;

import java.util.List;

public class ImageAdapterViewItem extends AdapterViewItem<MediaItem> {

    /**
     * Set at construction; it decides both the cell size and which highlight rule bind uses.
     */
    boolean isPreview = false;

    public ImageAdapterViewItem(boolean isPreview) {
        this.isPreview = isPreview;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view;

        // getClass().equals matches only FrescoImageLoader itself, so a subclass of it gets the
        // plain photo layout.
        if (MediaPicker.getConfiguration().getImageLoader().getClass().equals(FrescoImageLoader.class)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fresco_photo, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo, parent, false);
        }

        if (isPreview) {
            //change layout params of the view to square
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The params exist because inflating with a parent and attachToRoot false sets them
            // from that parent; getDimension gives pixels, and the int cast drops any fraction,
            // leaving width and height equal.
            layoutParams.width = (int) view.getContext().getResources().getDimension(R.dimen.preview_item_size);
            layoutParams.height = (int) view.getContext().getResources().getDimension(R.dimen.preview_item_size);
        }

        return new ImageAdapterViewItem.ViewHolder(view, isPreview);
    }


    @Override
    public void onBindViewHolder(MediaItem data, int position, RecyclerView.ViewHolder viewHolder) {
        // A bind without payloads is treated as a full bind: the null payload list makes preview
        // cells reset their highlight.
        onBindViewHolder(data, position, viewHolder, null);
    }

    @Override
    public void onBindViewHolder(MediaItem data, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        ImageAdapterViewItem.ViewHolder holder = (ImageAdapterViewItem.ViewHolder) viewHolder;

        // findViewById returns null when the inflated layout has no tv_duration view, so this
        // check lets such layouts share the holder; duration is passed in milliseconds.
        if (holder.mDuration != null) {
            String durationText = TimeUtils.millisecondsToMinuteAndSeconds(data.duration);
            holder.mDuration.setText(durationText);
        }

        holder.bind(data, Uri.parse(data.originalPath), position, payloads);

    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;
        private ImageView mPreviewImageView;
        private TextView mIndexTextView;
        private TextView mDuration;
        private View mRootView;
        private boolean isPreview = false;

        ViewHolder(View rootView, boolean isPreview) {
            super(rootView);

            mContext = rootView.getContext();
            this.mRootView = rootView;
            this.isPreview = isPreview;
            mPreviewImageView = (ImageView) rootView.findViewById(R.id.previewImageView);
            mIndexTextView = (TextView) rootView.findViewById(R.id.index);
            mDuration = (TextView) rootView.findViewById(R.id.tv_duration);

            mIndexTextView.setTextColor(MediaPicker.getConfiguration().getSelectionCounterTextColor());

        }

        void bind(MediaItem mediaItem, Uri imagePath, int adapterPosition, List<Object> payloads) {

            if (isPreview) {
                highlightCurrentItem(adapterPosition, payloads);

            } else {
                // True for a video whose duration is 0; such a cell, when unselected, gets a fixed
                // background color in setIndexCount.
                boolean showDurationBackground =
                        mediaItem.duration == 0 && mediaItem.assetType == AssetType.VIDEO;
                setIndexCount(mediaItem.id, showDurationBackground);
            }

            // Passes the R.dimen.grid_size resource id for both width and height; the loader runs
            // on every bind in both modes, after the styling above.
            MediaPicker.getConfiguration().getImageLoader()
                    .loadImage(imagePath, R.dimen.grid_size, R.dimen.grid_size, mPreviewImageView);
        }

        private void highlightCurrentItem(int adapterPosition, List<Object> payloads) {
            // Only the first payload is read. With a Bundle holding previous 2 and new 5, the cell
            // at 5 gets the marker color and padding, the cell at 2 is reset, and a cell at 3 is
            // left as it was; Bundle.getInt returns 0 for a missing key.
            if (payloads != null && payloads.size() > 0) {
                Object payload = payloads.get(0);
                if (payload != null && payload instanceof Bundle) {
                    Bundle data = (Bundle) payload;
                    int previousItem = data.getInt(IntentHelper.KEY_PREVIOUS_SELECTED_ITEM);
                    int newItem = data.getInt(IntentHelper.KEY_NEW_SELECTED_ITEM);

                    //current item is the newly selected item
                    if (adapterPosition == newItem) {
                        mRootView.setBackgroundColor(MediaPicker.getConfiguration().getSelectionMarkerColor());
                        int paddingPixel = getSelectionPadding();
                        mRootView.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                    } else if (adapterPosition == previousItem) { //current item is the last selected item
                        mRootView.setBackgroundColor(MediaPicker.getConfiguration().getGridItemBackgroundColor());
                        mRootView.setPadding(0, 0, 0, 0);
                    }

                }
            } else {/*Reset for previous selected items*/
                mRootView.setBackgroundColor(MediaPicker.getConfiguration().getGridItemBackgroundColor());
                mRootView.setPadding(0, 0, 0, 0);
            }
        }


        void setIndexCount(long mediaId, boolean showDurationBackground) {

            // The selection position is zero-based, so the first selected item shows 1. The
            // padding lets the root's marker-colored background show as a frame around the image,
            // and the unselected branch clears both so a recycled holder carries no old state.
            if (MediaModel.shared().isItemSelected(mediaId)) {
                int selectionIndex = MediaModel.shared().getSelectionPosition(mediaId);
                int paddingPixel = getSelectionPadding();
                mRootView.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                mRootView.setBackgroundColor(MediaPicker.getConfiguration().getSelectionMarkerColor());
                mIndexTextView.setVisibility(View.VISIBLE);
                mIndexTextView.setText(String.valueOf(selectionIndex + 1));
                mIndexTextView.setBackgroundColor(MediaPicker.getConfiguration().getSelectionMarkerColor());
            } else {
                if (showDurationBackground) {
                    // A fixed ARGB color is used here instead of the configured grid background.
                    mRootView.setBackgroundColor(0xffd7d7e0);
                } else {
                    mRootView.setBackgroundColor(MediaPicker.getConfiguration().getGridItemBackgroundColor());
                }
                mRootView.setPadding(0, 0, 0, 0);
                mIndexTextView.setVisibility(View.GONE);
            }
        }

        private int getSelectionPadding() {
            // getDimensionPixelSize turns the dimension into a whole pixel count, and both
            // highlight paths apply it to all four sides.
            return mContext.getResources().getDimensionPixelSize(R.dimen.selection_padding);
        }
    }
}
