/*
 * List-backed adapter that hands view types, holder creation and binding to an AdapterViewManager.
 * The constructor scans the list once to fix each position's view type; binding then looks up the
 * item at that position and passes it to the manager.
 */
package com.brarerix.mediapicker.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AdapterViewManager<T> mAdapterViewManager;
    private List<T> mediaItems = new ArrayList<>();

    public ItemAdapter(List<T> mediaItems, AdapterViewManager<T> adapterViewManager) {
        this.mAdapterViewManager = adapterViewManager;
        this.mediaItems = mediaItems;
        // Runs before the RecyclerView queries view types; later changes to the list are not
        // re-scanned.
        this.mAdapterViewManager.constructViewType(mediaItems);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapterViewManager.getViewType(position);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapterViewManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T data = mediaItems.get(position);
        mAdapterViewManager.onBindViewHolder(data, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        T data = mediaItems.get(position);
        mAdapterViewManager.onBindViewHolder(data, position, holder, payloads);
    }
}
