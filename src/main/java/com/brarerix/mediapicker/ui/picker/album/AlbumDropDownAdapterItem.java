/*
 * Builds the same album row holder from the drop-down layout instead, so the name, count and
 * selection icon binding comes unchanged from AlbumAdapterItem.
 */
package com.brarerix.mediapicker.ui.picker.album;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarerix.mediapicker.R;

public class AlbumDropDownAdapterItem extends AlbumAdapterItem {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.album_drop_down_view, parent, false);
        return new ViewHolder(view);
    }
}
