// Stand-in for React Native's Arguments (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * Creates the maps and arrays that modules hand to JavaScript.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
