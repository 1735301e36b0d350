// Stand-in for React Native's WritableMap (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * A map built on the Java side and handed to JavaScript.
 */
public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);

}
