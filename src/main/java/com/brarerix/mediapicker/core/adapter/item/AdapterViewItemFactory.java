package com.brarerix.mediapicker.core.adapter.item;

/**
 * Picks a grouping class per item and builds its view item.
 */
public abstract class AdapterViewItemFactory<T> {

    public abstract Class getViewItemClass(T item);

    public abstract AdapterViewItem<T> createAdapterViewItem(T item);

}
