/*
 * Loads the device's albums through the support LoaderManager and hands them to ModelCallbacks as
 * a List of Album. onCreate must run first to store the activity, its loader manager and the
 * callbacks; loadAlbums then starts loader id 1. When the cursor arrives, each row is converted
 * with Album.fromCursor. Context and callbacks are held weakly, so this model keeps neither alive;
 * a vanished callback falls back to a no-op.
 */
package com.brarerix.mediapicker.core.loader.data.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.brarerix.mediapicker.core.loader.data.EmptyCallback;
import com.brarerix.mediapicker.core.loader.data.ModelCallbacks;
import com.brarerix.mediapicker.entities.Album;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumModel implements LoaderManager.LoaderCallbacks<Cursor> {
    private WeakReference<Context> mContext;
    private WeakReference<ModelCallbacks> mCallbacksWeakReference;

    private LoaderManager mLoaderManager;

    public void onCreate(FragmentActivity fragmentActivity, ModelCallbacks modelCallbacks) {
        mContext = new WeakReference<>(fragmentActivity);
        mLoaderManager = fragmentActivity.getSupportLoaderManager();
        mCallbacksWeakReference = new WeakReference<>(modelCallbacks);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With the activity gone no loader is created.
        Context context = mContext.get();
        if (context == null) return null;
        return AlbumLoader.newInstance(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Context context = mContext.get();
        if (context == null) return;
        List<Album> albums = new ArrayList<>();
        // Reads the first row, then each following row, so rows are added in cursor order.
        cursor.moveToFirst();
        albums.add(Album.fromCursor(cursor));
        while (cursor.moveToNext()) {
            albums.add(Album.fromCursor(cursor));
        }
        getCallback().onDataLoaded(albums);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context == null) return;
        getCallback().onDataReset();
    }


    public void loadAlbums() {
        // initLoader reuses an existing loader with id 1 and redelivers its last result if it has
        // one.
        mLoaderManager.initLoader(1, null, this);
    }

    private ModelCallbacks getCallback() {
        // A fresh EmptyCallback is returned each time no callback is held.
        return (mCallbacksWeakReference == null || mCallbacksWeakReference.get() == null) ? new EmptyCallback() : mCallbacksWeakReference.get();
    }
}
