package com.brarerix.mediapicker.core.loader.data;

/**
 * No-op ModelCallbacks, used when no real receiver remains.
 */
public class EmptyCallback<T> implements ModelCallbacks<T> {
    @Override
    public void onDataLoaded(T data) {
    }

    @Override
    public void onDataReset() {
    }
}
