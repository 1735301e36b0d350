// Stand-in for React Native's Callback (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * A JavaScript function handed to a module method.
 */
public interface Callback {

    void invoke(Object... args);
}
