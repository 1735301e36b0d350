/*
 * Feeds albums into a spinner-style list. getView and getDropDownView both obtain a holder, either
 * the one tagged on a recycled row or a new one from the AdapterViewManager, and then have the
 * manager bind the album at that position. The collapsed row uses view type 1 and drop-down rows
 * use type 2, and the type is passed to the manager with each create and bind call. Rows come only
 * from the list given to setAlbums.
 */
package com.brarerix.mediapicker.ui.picker.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.adapter.AdapterViewManager;
import com.brarerix.mediapicker.entities.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends ArrayAdapter<Album> {

    private AdapterViewManager<Album> mAlbumAdapterViewManager;
    private List<Album> mData = new ArrayList<Album>();

    public AlbumsAdapter(Context context, AdapterViewManager<Album> albumAdapterViewManager) {
        // No objects go to the superclass; getCount and getItem are overridden to read mData
        // instead of its own storage.
        super(context, R.layout.list_item_album);
        mAlbumAdapterViewManager = albumAdapterViewManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder = convertView != null ? (RecyclerView.ViewHolder) convertView.getTag() : null;
        int viewType = getItemViewType(position);
        if (holder == null) {
            holder = mAlbumAdapterViewManager.onCreateViewHolder(parent, viewType);
        }
        Album album = mData.get(position);
        mAlbumAdapterViewManager.onBindViewHolder(album, viewType, position, holder);

        return holder.itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder = convertView != null ? (RecyclerView.ViewHolder) convertView.getTag() : null;
        // Drop-down rows use their own view type, separate from the collapsed view
        int viewType = 2;
        if (holder == null) {
            holder = mAlbumAdapterViewManager.onCreateViewHolder(parent, viewType);
        }
        Album album = mData.get(position);
        mAlbumAdapterViewManager.onBindViewHolder(album, viewType, position, holder);
        return holder.itemView;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Album getItem(int i) {
        return mData.get(i);
    }

    public void setAlbums(List<Album> albums) {
        // The given list is kept by reference, so later changes to it show up in getCount and
        // getItem.
        mData = albums;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, the type getView passes to the manager.
        return 1;
    }
}
