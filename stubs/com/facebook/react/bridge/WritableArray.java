// Stand-in for React Native's WritableArray (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * An array built on the Java side and handed to JavaScript.
 */
public interface WritableArray extends ReadableArray {

    void pushString(String value);


    void pushMap(ReadableMap value);
}
