package com.brarerix.mediapicker.core.loader.data;

/**
 * Receives loaded data, or notice that previously loaded data was reset.
 */
public interface ModelCallbacks<T> {
    void onDataLoaded(T data);

    void onDataReset();
}
