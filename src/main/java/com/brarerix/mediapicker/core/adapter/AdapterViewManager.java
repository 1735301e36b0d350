/*
 * Assigns every data item a RecyclerView view type and keeps one shared AdapterViewItem per type,
 * which creates and binds the holders of that type. constructViewType must run before the
 * RecyclerView asks for types or holders, because getViewType and getAdapterViewItem only read the
 * maps it fills, besides entries added through addAdapterViewItem. Items whose factory returns the
 * same class share a view type and one AdapterViewItem instance. For items A, B, A with classes X,
 * Y, X, the types are 0, 1, 0 and createAdapterViewItem runs twice.
 */
package com.brarerix.mediapicker.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.brarerix.mediapicker.core.adapter.item.AdapterViewItem;
import com.brarerix.mediapicker.core.adapter.item.AdapterViewItemFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdapterViewManager<T> {

    private AdapterViewItemFactory<T> mAdapterViewItemFactory;
    /**
     * One AdapterViewItem per view type, reused for every position of that type.
     */
    private SparseArray<AdapterViewItem<T>> mViewTypeVsItem;
    /**
     * Adapter position to view type; a position never recorded reads as 0, the SparseIntArray
     * default.
     */
    private SparseIntArray mPositionVsViewType;
    /**
     * Keys are factory-chosen classes, or the runtime class of an item given to
     * addAdapterViewItem.
     */
    private Map<Class, Integer> mClassVsViewType;
    /**
     * Hands out new view type numbers counting up from 0, in the order new classes are first met.
     */
    private AtomicInteger mAtomicInteger;

    public AdapterViewManager(AdapterViewItemFactory<T> factory) {
        mAdapterViewItemFactory = factory;
        mViewTypeVsItem = new SparseArray<>();
        mPositionVsViewType = new SparseIntArray();
        mClassVsViewType = new HashMap<>();
        mAtomicInteger = new AtomicInteger();
    }

    public int getViewType(int position) {
        return mPositionVsViewType.get(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterViewItem<T> adapterViewItem = getAdapterViewItem(viewType);
        return adapterViewItem.onCreateViewHolder(parent);
    }

    /**
     * The type comes from the holder rather than the position, so the item that created the holder
     * also binds it.
     */
    public void onBindViewHolder(T data, int position, RecyclerView.ViewHolder holder, List<Object> viewTypePayloads) {
        int itemViewType = holder.getItemViewType();
        AdapterViewItem<T> adapterViewItem = getAdapterViewItem(itemViewType);
        adapterViewItem.onBindViewHolder(data, position, holder, viewTypePayloads);
    }

    public void onBindViewHolder(T data, int position, RecyclerView.ViewHolder holder) {
        int itemViewType = holder.getItemViewType();
        AdapterViewItem<T> adapterViewItem = getAdapterViewItem(itemViewType);
        adapterViewItem.onBindViewHolder(data, position, holder);
    }

    /**
     * Trusts the caller's viewType instead of reading it from the holder.
     */
    public void onBindViewHolder(T data, int viewType, int position, RecyclerView.ViewHolder holder) {
        AdapterViewItem<T> adapterViewItem = getAdapterViewItem(viewType);
        adapterViewItem.onBindViewHolder(data, position, holder);
    }

    /**
     * Returns null and records nothing when there is no factory; otherwise the position always
     * ends up mapped to its class's view type.
     */
    private AdapterViewItem<T> createNewAdapterViewItem(T item, Integer position) {
        if (mAdapterViewItemFactory == null) return null;
        AdapterViewItem<T> adapterViewItem;
        Class adapterViewItemClass = mAdapterViewItemFactory.getViewItemClass(item);
        if (mClassVsViewType.containsKey(adapterViewItemClass)) {
            int cachedViewType = mClassVsViewType.get(adapterViewItemClass);
            adapterViewItem = mViewTypeVsItem.get(cachedViewType);
            mPositionVsViewType.put(position, cachedViewType);
        } else {
            int newViewType = mAtomicInteger.getAndIncrement();
            adapterViewItem = mAdapterViewItemFactory.createAdapterViewItem(item);
            mClassVsViewType.put(adapterViewItemClass, newViewType);
            mPositionVsViewType.put(position, newViewType);
            mViewTypeVsItem.put(newViewType, adapterViewItem);
        }
        return adapterViewItem;
    }

    private AdapterViewItem<T> getAdapterViewItem(int viewType) {
        return mViewTypeVsItem.get(viewType);
    }

    /**
     * Writes both maps, so a later item whose factory class equals this item's runtime class
     * reuses viewType.
     */
    public void addAdapterViewItem(int viewType, AdapterViewItem<T> viewAdapterItem) {
        mViewTypeVsItem.put(viewType, viewAdapterItem);
        mClassVsViewType.put(viewAdapterItem.getClass(), viewType);
    }

    /**
     * Positions count from 0 in list order and must match the adapter's positions.
     */
    public void constructViewType(List<T> menuItems) {
        int position = 0;
        for (T menuItem : menuItems) {
            createNewAdapterViewItem(menuItem, position++);
        }
    }
}
