// Stand-in for React Native's NoSuchKeyException (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * Thrown when a ReadableMap is read at a key it does not hold.
 */
public class NoSuchKeyException extends RuntimeException {

    public NoSuchKeyException(String key) {
        super(key);
    }
}
