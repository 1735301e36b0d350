// Stand-in for React Native's JavaOnlyArray (the real bridge arrays live in native code, which cannot load on the JVM).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * A WritableArray kept in Java. Out-of-range indexes throw IndexOutOfBoundsException.
 */
public class JavaOnlyArray implements WritableArray {

    private final List<Object> mBackingList = new ArrayList<>();

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mBackingList.get(index);
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        mBackingList.add(value);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
