// Stand-in for React Native's ReadableMap (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * A map handed over from JavaScript. Reading a missing key throws NoSuchKeyException, reading a
 * value as the wrong type throws ClassCastException.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);


    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();
}
