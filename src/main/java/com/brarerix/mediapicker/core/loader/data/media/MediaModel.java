/*
 * Process-wide holder that drives the media grid query and keeps the user's selection. init
 * creates the shared instance, and dinit clears and drops it. onCreate must then bind an
 * activity's LoaderManager and a callback before load is called. load restarts the loader with the
 * album in a Bundle, onCreateLoader turns that Bundle into a MediaLoader, and the finished cursor
 * or the reset is forwarded to the callback. Selection lives in two structures that are kept in
 * step: a map from id to MediaItem and a list of id strings in the order they were picked.
 */
package com.brarerix.mediapicker.core.loader.data.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.LongSparseArray;

import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.core.loader.data.EmptyCallback;
import com.brarerix.mediapicker.core.loader.data.ModelCallbacks;
import com.brarerix.mediapicker.entities.Album;
import com.brarerix.mediapicker.entities.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaModel implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String KEY_EXTRA_ALBUM = "args_album";
    private static final String KEY_ENABLE_CAPTURE = "args_enable_capture";
    private static final int MEDIA_LOADER = 2;

    /**
     * This is the lookup by media id, and it must hold exactly the ids listed in selectedIds.
     */
    private LongSparseArray<MediaItem> idVsItemArray = new LongSparseArray<>();
    /**
     * Selection order is kept as id strings, and a position in this list is what
     * getSelectionPosition reports.
     */
    private List<String> selectedIds = new ArrayList<>();
    private static MediaModel sMediaModel;


    /**
     * The reference is weak so the static model does not keep the callback alive; getCallback
     * handles the cleared case.
     */
    private WeakReference<ModelCallbacks<Cursor>> mCallbacksWeakReference;

    public static void init() {
        sMediaModel = new MediaModel();
    }

    public static void dinit() {
        if (sMediaModel != null) {
            sMediaModel.clear();
            sMediaModel = null;
        }
    }

    public static MediaModel shared() {
        return sMediaModel;
    }


    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private Album mSelectedAlbum;

    private MediaModel() {
    }

    @SuppressWarnings("WeakerAccess")
    public void onCreate(FragmentActivity activity, ModelCallbacks<Cursor> callbacks) {
        // The activity is held weakly so the static singleton does not keep it alive after it is
        // destroyed.
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallbacksWeakReference = new WeakReference<>(callbacks);
    }

    /**
     * A new EmptyCallback is returned when no callback was registered or it has been collected, so
     * callers never get null.
     */
    private ModelCallbacks<Cursor> getCallback() {
        if (mCallbacksWeakReference == null || mCallbacksWeakReference.get() == null) {
            return new EmptyCallback<>();
        }
        return mCallbacksWeakReference.get();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null when the activity is gone or the Bundle holds no album.
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        Album album = args.getParcelable(KEY_EXTRA_ALBUM);
        if (album == null) {
            return null;
        }
        boolean enableCapture = false;
        // The capture flag is read from the Bundle only for the all-media album, and any other
        // album loads with it off.
        if (album.isAll()) {
            enableCapture = args.getBoolean(KEY_ENABLE_CAPTURE, false);
        }
        return MediaLoader.newInstance(context, album, enableCapture);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        getCallback().onDataLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        getCallback().onDataReset();
    }

    public void load(Album target, boolean enableCapture) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXTRA_ALBUM, target);
        args.putBoolean(KEY_ENABLE_CAPTURE, enableCapture);
        // Restarting under the fixed id discards any earlier loader with that id, so each call
        // runs a fresh query for the new album.
        mLoaderManager.restartLoader(MEDIA_LOADER, args, this);
    }

    public boolean toggleItemSelection(MediaItem mediaItem) {
        // The result is false only when multiple selection is on, the item is new and the maximum
        // is already reached; single selection always reports true.
        if (MediaPicker.getConfiguration().isMultipleSelectionAllowed()) {
            return handleMultipleSelection(mediaItem);
        } else {
            handleSingleSelection(mediaItem);
        }
        return true;
    }

    private void handleSingleSelection(MediaItem mediaItem) {
        // The state is read before the clear, because after it every item would look unselected
        // and a tap could never deselect.
        final boolean isSelected = isItemSelected(mediaItem.id);
        idVsItemArray.clear();
        selectedIds.clear();
        // Selecting an already selected item deselects it
        if (!isSelected) {
            idVsItemArray.put(mediaItem.id, mediaItem);
            selectedIds.add(String.valueOf(mediaItem.id));
        }
    }

    private boolean handleMultipleSelection(MediaItem mediaItem) {
        Configuration config = MediaPicker.getConfiguration();
        // Example: with a maximum of 3 and 3 items selected, a new item returns false and nothing
        // changes, while tapping a selected item still removes it and returns true.
        final int selectedCount = shared().getSelectedItemCount();
        final boolean isSelected = isItemSelected(mediaItem.id);
        if (isSelected) {
            idVsItemArray.remove(mediaItem.id);
            // The String argument makes this List.remove(Object), so it removes by value rather
            // than by index.
            selectedIds.remove(String.valueOf(mediaItem.id));
            return true;
        } else if (selectedCount < config.getMaxSelectionCount()) {
            idVsItemArray.put(mediaItem.id, mediaItem);
            selectedIds.add(String.valueOf(mediaItem.id));
            return true;
        }
        return false;
    }

    public boolean isItemSelected(long id) {
        // An id counts as selected only when both structures hold it.
        return idVsItemArray.get(id) != null && selectedIds.contains(String.valueOf(id));
    }

    public int getSelectionPosition(long id) {
        // Gives the zero-based position in selection order, or -1 when the id is not selected.
        return selectedIds.indexOf(String.valueOf(id));
    }

    public void clear() {
        idVsItemArray.clear();
        selectedIds.clear();
    }

    public boolean hasAnyMediaSelected() {
        return idVsItemArray.size() > 0;
    }

    /**
     * Items come out in selection order, the order that selectedIds keeps and the badges show.
     */
    public ArrayList<MediaItem> getSelectedItem() {
        // Each id string is parsed back to a long to look up its item, so the list has one entry
        // per entry in selectedIds.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        for (String id : selectedIds) {
            mediaItems.add(idVsItemArray.get(Long.parseLong(id)));
        }
        return mediaItems;
    }

    public int getSelectedItemCount() {
        if (idVsItemArray != null) {
            return idVsItemArray.size();
        }
        return 0;
    }

    public Album getSelectedAlbum() {
        return mSelectedAlbum;
    }

    public void setSelectedAlbum(Album album) {
        mSelectedAlbum = album;
    }
}
