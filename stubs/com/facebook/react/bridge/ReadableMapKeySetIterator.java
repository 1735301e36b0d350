// Stand-in for React Native's ReadableMapKeySetIterator (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * Walks the keys of a ReadableMap in the order they were put.
 */
public interface ReadableMapKeySetIterator {

    boolean hasNextKey();

    String nextKey();
}
