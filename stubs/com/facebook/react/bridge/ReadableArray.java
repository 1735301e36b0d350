// Stand-in for React Native's ReadableArray (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * An array handed over from JavaScript. Reading an element as the wrong type throws
 * ClassCastException.
 */
public interface ReadableArray {

    int size();

    String getString(int index);


    ReadableMap getMap(int index);
}
