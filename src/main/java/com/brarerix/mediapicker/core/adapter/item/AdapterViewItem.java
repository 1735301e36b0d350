/*
 * One kind of row: creates its ViewHolder and binds data to it; payload binding does nothing
 * unless a subclass overrides it.
 */
package com.brarerix.mediapicker.core.adapter.item;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class AdapterViewItem<T> {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T data, int position, RecyclerView.ViewHolder holder);

    public void onBindViewHolder(T data, int position, RecyclerView.ViewHolder holder, List<Object> viewTypePayloads) {
    }
}
