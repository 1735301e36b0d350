/*
 * Fragment that shows the media of one album as a selectable grid. onViewCreated builds the
 * adapter with no cursor, onActivityCreated sets up the grid and registers with the shared
 * MediaModel, and loadMediaForAlbum then asks the model to load. Results come back through
 * onDataLoaded, which swaps in the new cursor. Taps arrive through RecycleViewTouchListener and
 * either open the camera through MediaPickerActivity or toggle an item's selection in the model,
 * refreshing the grid and the options menu.
 */
package com.brarerix.mediapicker.ui.picker;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.adapter.AdapterViewManager;
import com.brarerix.mediapicker.core.adapter.listener.RecycleViewTouchListener;
import com.brarerix.mediapicker.core.adapter.listener.RecyclerViewItemClickListener;
import com.brarerix.mediapicker.core.loader.data.ModelCallbacks;
import com.brarerix.mediapicker.core.loader.data.media.MediaModel;
import com.brarerix.mediapicker.entities.Album;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.ui.base.CameraAdapterViewItem;
import com.brarerix.mediapicker.ui.base.ImageAdapterViewItem;
import com.brarerix.mediapicker.ui.base.VideoAdapterViewItem;
import com.brarerix.mediapicker.ui.picker.view.GridSpaceItemDecorator;
import com.brarerix.mediapicker.utils.CommonUtils;

public class MediaListFragment extends Fragment implements RecyclerViewItemClickListener, ModelCallbacks<Cursor> {

    protected RecyclerView mRecyclerView;
    private MediaCursorAdapter mAdapter;
    private ProgressBar mProgressBar;
    private MediaModel mMediaModel;
    /**
     * Set by loadMediaForAlbum and read by onItemClick to decide whether position 0 is the camera
     * tile.
     */
    private boolean enableCapture = false;
    private TextView mMessageTextView;

    protected MediaCursorAdapter getListAdapter() {

        // Keys 0, 1 and 2 must match the view types returned by
        // MediaCursorAdapter.getItemViewType; grid cells are built with false, so they follow
        // selection state rather than preview highlighting.
        final AdapterViewManager<MediaItem> adapterViewManager = new AdapterViewManager<>(null);
        adapterViewManager.addAdapterViewItem(0, new CameraAdapterViewItem());
        adapterViewManager.addAdapterViewItem(1, new ImageAdapterViewItem(false));
        adapterViewManager.addAdapterViewItem(2, new VideoAdapterViewItem(false));
        // The cursor starts as null and is supplied later by onDataLoaded.
        return new MediaCursorAdapter(null, adapterViewManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mMessageTextView = (TextView) view.findViewById(R.id.messageTextView);
        mAdapter = getListAdapter();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Configuration configuration = MediaPicker.getConfiguration();
        // The grid and the decorator both use configuration.getSpanCount() columns.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), configuration.getSpanCount());

        GridSpaceItemDecorator gridSpaceItemDecorator =
                new GridSpaceItemDecorator(configuration.getSpanCount(), configuration.getSpanMargin(), true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);

        RecycleViewTouchListener recycleViewTouchListener = new RecycleViewTouchListener(getContext(), mRecyclerView, this);
        mRecyclerView.addItemDecoration(gridSpaceItemDecorator);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.addOnItemTouchListener(recycleViewTouchListener);

        // The model is stored only here, so loadMediaForAlbum must not run before
        // onActivityCreated.
        mMediaModel = MediaModel.shared();
        mMediaModel.onCreate(getActivity(), this);
    }


    @Override
    public void onDataLoaded(Cursor data) {
        mProgressBar.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.GONE);
        mAdapter.changeCursor(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataReset() {

    }

    public void loadMediaForAlbum(Album album) {
        // The capture flag comes from the album passed in, and the model loads with the same flag;
        // the spinner stays until onDataLoaded or showEmptyMessage hides it.
        enableCapture = CommonUtils.shouldShowCameraOption(album);
        mMediaModel.load(album, enableCapture);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void showEmptyMessage() {
        mProgressBar.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions are adapter positions. With capture enabled, position 0 opens the camera and
        // every other position is shifted down by one, so a tap on position 3 reads cursor row 2.
        if (enableCapture) {
            if (position == 0) {
                //Open camera onclick
                MediaPickerActivity mediaPickerActivity = (MediaPickerActivity) getActivity();
                // The host activity must be a MediaPickerActivity, or the cast above throws.
                mediaPickerActivity.onCameraButtonPressed();
                return;
            } else {
                position--;
            }
        }

        final Configuration configuration = MediaPicker.getConfiguration();
        final Cursor cursor = mAdapter.getCursor();
        cursor.moveToPosition(position);
        final MediaItem mediaItem = MediaItem.fromCursor(cursor);

        // When toggleItemSelection returns true, the whole grid is redrawn so the selection
        // numbers on every cell update, and the options menu is rebuilt. When it returns false, a
        // toast reports the configured maximum selection count and nothing is redrawn.
        boolean isItemSelected = mMediaModel.toggleItemSelection(mediaItem);

        if (isItemSelected) {
            mAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
        } else {
            Toast.makeText(getContext(),
                    getString(R.string.error_max_selection_count,
                            configuration.getMaxSelectionCount()), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
