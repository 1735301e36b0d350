/*
 * Binds a RecyclerView to a Cursor; subclasses implement the cursor-taking bind methods, which the
 * standard bind calls forward to. An observer registered on the current cursor turns its change
 * and invalidation events into notifyDataSetChanged. changeCursor swaps in a new cursor, moves the
 * observer to it, looks up its "_id" column and closes the previous cursor.
 */
package com.brarerix.mediapicker.core.adapter;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;
    private int mRowIdColumn;
    private DataSetObserver mDataSetObserver;

    public CursorRecyclerViewAdapter(Cursor cursor) {
        mCursor = cursor;
        // getColumnIndex gives -1 when "_id" is absent; that index is later used by getItemId.
        mRowIdColumn = mCursor != null ? mCursor.getColumnIndex("_id") : -1;
        mDataSetObserver = new NotifyingDataSetObserver();
        if (mCursor != null) {
            mCursor.registerDataSetObserver(mDataSetObserver);
        }
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Any exception from the cursor is treated as an empty list.
     */
    @Override
    public int getItemCount() {
        try {
            if (mCursor != null) return mCursor.getCount();
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Moves the shared cursor to position; gives 0 for a null cursor or a position it cannot
     * reach.
     */
    @Override
    public long getItemId(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return 0;
    }

    public abstract void onBindViewHolder(VH viewHolder, int position, Cursor cursor);

    public abstract void onBindViewHolder(VH viewHolder, int position, Cursor cursor, List<Object> viewTypePayloads);

    /**
     * A null cursor here means binding was requested without data, so it fails loudly.
     */
    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if (mCursor != null) {
            onBindViewHolder(viewHolder, position, mCursor);
        } else {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position, List<Object> viewTypePayloads) {
        if (mCursor != null) {
            onBindViewHolder(viewHolder, position, mCursor, viewTypePayloads);
        } else {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
    }

    /**
     * Passing the current cursor again closes nothing, since swapCursor then returns null.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Unregisters the observer from the old cursor before registering it on the new one, so only
     * the current cursor triggers refreshes.
     */
    private Cursor swapCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        if (oldCursor != null) {
            if (mDataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(mDataSetObserver);
            }
        }
        mCursor = cursor;
        if (mCursor != null) {
            if (mDataSetObserver != null) {
                mCursor.registerDataSetObserver(mDataSetObserver);
            }
            // Unlike the constructor, a cursor without "_id" throws IllegalArgumentException here.
            mRowIdColumn = cursor.getColumnIndexOrThrow("_id");
            notifyDataSetChanged();
        } else {
            mRowIdColumn = -1;
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    /**
     * Forwards both change and invalidation events to a full adapter refresh.
     */
    private class NotifyingDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            notifyDataSetChanged();
        }
    }

}
