/*
 * Shows the items it receives in the intent, one at a time, with a horizontal strip of all of
 * them. A tap on a strip item calls showItem, which swaps the preview fragment and moves the strip
 * highlight. mCurrentPosition is the only state the two share: highlight reads it as the item
 * losing the highlight, then overwrites it. Done returns the same list it received, under "data"
 * with RESULT_OK. The home arrow goes through onBackPressed, which sets no result, so the caller
 * sees RESULT_CANCELED.
 */
package com.brarerix.mediapicker.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.adapter.AdapterViewManager;
import com.brarerix.mediapicker.core.adapter.ItemAdapter;
import com.brarerix.mediapicker.core.adapter.listener.RecycleViewTouchListener;
import com.brarerix.mediapicker.core.adapter.listener.RecyclerViewItemClickListener;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.ui.MediaViewItemFactory;
import com.brarerix.mediapicker.ui.picker.MediaPickerActivity;
import com.brarerix.mediapicker.ui.preview.image.ImagePreviewFragment;
import com.brarerix.mediapicker.ui.preview.video.VideoPreviewFragment;
import com.brarerix.mediapicker.utils.IntentHelper;

import java.util.ArrayList;

/**
 * Shows the selected items one at a time, with a strip of all of them below. Done ends the picker
 * with the selection; back returns to the grid.
 */
public class PreviewActivity extends AppCompatActivity implements RecyclerViewItemClickListener {

    /**
     * The list read from the intent. It feeds the strip adapter and is returned as is on Done.
     * showItem(0) in onCreate calls get(0), so the list must hold at least one item.
     */
    private ArrayList<MediaItem> mMediaItems;
    private ItemAdapter<MediaItem> mAdapter;
    /**
     * The strip position that is shown and highlighted. It starts at 0, so the first highlight(0)
     * puts position 0 in both payload entries and notifies the same row twice.
     */
    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        MediaPickerActivity.setUpToolbar(this, MediaPicker.getConfiguration());

        // The same list object backs the adapter and the result, so both see one selection.
        mMediaItems = getIntent().getParcelableArrayListExtra(IntentHelper.KEY_SELECTED_MEDIA_ITEMS);
        mAdapter = new ItemAdapter<>(mMediaItems, new AdapterViewManager<>(new MediaViewItemFactory()));
        final RecyclerView previewStrip = findViewById(R.id.preview_list);
        previewStrip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewStrip.setAdapter(mAdapter);
        // The listener turns touches on strip rows into onItemClick calls on this activity.
        previewStrip.addOnItemTouchListener(new RecycleViewTouchListener(this, previewStrip, this));

        // Shows the first item and highlights it right away, before the strip has done any layout.
        showItem(0);
        // A full bind resets the highlight, so the first item is highlighted after the first layout.
        previewStrip.post(new Runnable() {
            @Override
            public void run() {
                highlight(0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_preview, menu);
        // Tints the menu titles with the configured nav bar action colour, so Done matches the
        // picker's toolbar.
        MediaPickerActivity.tintMenuTitles(menu, MediaPicker.getConfiguration().getNavbarActionIconColor());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back sets no result, so the caller gets RESULT_CANCELED and stays on its grid with the
        // selection it had.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_done) {
            // Returns the whole list it received, in its order, whichever item is on screen.
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", mMediaItems));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap that can't be tied to an adapter row gives NO_POSITION; it is ignored so that
        // get() never sees -1.
        if (position != RecyclerView.NO_POSITION) {
            showItem(position);
        }
    }

    /**
     * Long presses do nothing here.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Moves the strip's highlight from the item shown before to this one.
     */
    private void highlight(int position) {
        Bundle payload = new Bundle();
        // One payload carries both the old and the new position, and the same payload goes to both
        // rebinds below. For example, moving from 0 to 1 sends {previous 0, new 1} to row 0 and to
        // row 1.
        payload.putInt(IntentHelper.KEY_PREVIOUS_SELECTED_ITEM, mCurrentPosition);
        payload.putInt(IntentHelper.KEY_NEW_SELECTED_ITEM, position);
        // A partial rebind with a payload, so only these two rows update, not the whole strip.
        mAdapter.notifyItemChanged(mCurrentPosition, payload);
        mAdapter.notifyItemChanged(position, payload);
        // This is set only after both notifications, because the payload must carry the old value
        // first.
        mCurrentPosition = position;
    }

    private void showItem(int position) {
        highlight(position);
        MediaItem item = mMediaItems.get(position);
        // Only VIDEO gets the video fragment. Every other asset type gets the image fragment.
        Fragment fragment = AssetType.VIDEO.equals(item.assetType)
                ? new VideoPreviewFragment() : new ImagePreviewFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(IntentHelper.KEY_SELECTED_MEDIA_ITEM, item);
        fragment.setArguments(arguments);
        // replace removes the fragment shown before. commit runs later on the main thread, not
        // during this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.preview_container, fragment).commit();
    }
}
