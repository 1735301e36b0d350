package com.brarerix.mediapicker.core.adapter.listener;

import android.view.View;

/**
 * Callbacks for short and long taps on a row, with its position.
 */
public interface RecyclerViewItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
