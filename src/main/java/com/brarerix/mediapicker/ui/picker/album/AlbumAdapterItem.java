/*
 * Inflates and fills album rows for a list. onCreateViewHolder builds a ViewHolder from the album
 * row layout, and onBindViewHolder casts the given holder back and lets bind show the album's
 * display name and count. The album held as selected in the shared MediaModel decides whether the
 * selection icon is shown, tinted with the configured primary action color.
 */
package com.brarerix.mediapicker.ui.picker.album;

import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.core.adapter.item.AdapterViewItem;
import com.brarerix.mediapicker.core.loader.data.media.MediaModel;
import com.brarerix.mediapicker.entities.Album;

public class AlbumAdapterItem extends AdapterViewItem<Album> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to the parent list, which adds it itself.
        View view = layoutInflater.inflate(R.layout.list_item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Album item, int adapterPosition, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The cast only holds for holders built by onCreateViewHolder here or by a subclass that
        // creates this same ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mAlbumNameTextView;
        TextView mAlbumCount;
        ImageView mSelectedAlbumIcon;

        ViewHolder(View itemView) {
            super(itemView);
            mAlbumNameTextView = itemView.findViewById(R.id.album_name);
            mAlbumCount = itemView.findViewById(R.id.album_count);
            mSelectedAlbumIcon = itemView.findViewById(R.id.selected_album_icon);
        }

        void bind(Album album) {
            mAlbumNameTextView.setText(album.getDisplayName());
            mAlbumCount.setText(String.valueOf(album.getCount()));
            Album selectedAlbum = MediaModel.shared().getSelectedAlbum();
            // The null check comes first because there may be no selected album; the match uses
            // Album.equals rather than identity.
            if (selectedAlbum != null && selectedAlbum.equals(album)) {
                mSelectedAlbumIcon.setVisibility(View.VISIBLE);
                // MULTIPLY blends the icon's drawable with the primary action color to tint it.
                mSelectedAlbumIcon.setColorFilter(MediaPicker.getConfiguration().getPrimaryActionColor(), PorterDuff.Mode.MULTIPLY);
            }
        }
    }
}
