/*
 * Backs the picker grid with a MediaStore cursor and can put a camera tile in front of the cursor
 * rows. The count, type and bind calls each ask CommonUtils.shouldShowCameraOption, for the shared
 * model's selected album, whether that tile is shown. View creation and binding are delegated to
 * the AdapterViewManager, whose view types 0, 1 and 2 stand for camera, photo and video.
 */
package com.brarerix.mediapicker.ui.picker;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.brarerix.mediapicker.core.adapter.AdapterViewManager;
import com.brarerix.mediapicker.core.adapter.CursorRecyclerViewAdapter;
import com.brarerix.mediapicker.core.loader.data.media.MediaModel;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.utils.CommonUtils;
import com.brarerix.mediapicker.utils.MediaItemUtils;

import java.util.List;

public class MediaCursorAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private static final Integer CAMERA_INDEX = 0;
    private AdapterViewManager<MediaItem> mAdapterViewManager;

    public MediaCursorAdapter(Cursor cursor, AdapterViewManager<MediaItem> adapterViewManager) {
        super(cursor);
        this.mAdapterViewManager = adapterViewManager;
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        boolean increaseCount = CommonUtils.shouldShowCameraOption(MediaModel.shared().getSelectedAlbum());
        // The extra slot is added only when the cursor has rows, so an empty album shows no camera
        // tile: 10 rows give 11 items, and 0 rows give 0.
        return increaseCount && itemCount != 0 ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();

        if (CommonUtils.shouldShowCameraOption(MediaModel.shared().getSelectedAlbum())) {
            if (position == CAMERA_INDEX) {
                return 0;
            } else {
                // Shifts the adapter position to a cursor row; with the camera tile shown,
                // position 4 reads row 3.
                position--;
            }
        }

        cursor.moveToPosition(position);
        final String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));

        // An empty or missing mime type stops with an exception rather than guessing a type.
        if (TextUtils.isEmpty(mimeType)) {
            throw new IllegalStateException("Unidentified view type");
        }

        if (MediaItemUtils.isPhoto(mimeType)) {
            return 1;
        } else if (MediaItemUtils.isVideo(mimeType)) {
            return 2;
        } else {
            // Unsupported mime types are logged and drawn as photos.
            Log.e("MediaCursorAdapter", "mimeType: " + mimeType + " is not supported");
            return 1;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapterViewManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int adapterPosition, Cursor cursor) {
        MediaItem mediaItem = MediaItem.fromCursor(cursor);
        mAdapterViewManager.onBindViewHolder(mediaItem, adapterPosition, viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int adapterPosition, Cursor cursor, List<Object> payloads) {

        // The camera tile has no cursor row, so it is left unbound.
        if (adapterPosition == CAMERA_INDEX && CommonUtils.shouldShowCameraOption(MediaModel.shared().getSelectedAlbum())) {
            return;
        }

        MediaItem mediaItem = MediaItem.fromCursor(cursor);
        mAdapterViewManager.onBindViewHolder(mediaItem, adapterPosition, viewHolder, payloads);
    }

}
