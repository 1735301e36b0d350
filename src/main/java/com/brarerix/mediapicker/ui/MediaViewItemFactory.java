/*
 * Maps each MediaItem to the view item that shows it in preview mode: VIDEO assets get a
 * VideoAdapterViewItem, and every other asset type gets an ImageAdapterViewItem.
 * createAdapterViewItem and getViewItemClass apply the same mapping, so a change to one switch
 * must be made in the other.
 */
package com.brarerix.mediapicker.ui;

import com.brarerix.mediapicker.core.adapter.item.AdapterViewItem;
import com.brarerix.mediapicker.core.adapter.item.AdapterViewItemFactory;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.ui.base.ImageAdapterViewItem;
import com.brarerix.mediapicker.ui.base.VideoAdapterViewItem;

public class MediaViewItemFactory extends AdapterViewItemFactory<MediaItem> {

    @Override
    public AdapterViewItem<MediaItem> createAdapterViewItem(MediaItem mediaItem) {
        switch (mediaItem.assetType) {
            case VIDEO:
                return new VideoAdapterViewItem(true);
            default:
                return new ImageAdapterViewItem(true);
        }
    }

    @Override
    public Class getViewItemClass(MediaItem mediaItem) {
        switch (mediaItem.assetType) {
            case VIDEO:
                return VideoAdapterViewItem.class;
            default:
                return ImageAdapterViewItem.class;
        }
    }
}
