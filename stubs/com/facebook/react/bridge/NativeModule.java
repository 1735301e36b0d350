// Stand-in for React Native's NativeModule (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

/**
 * A Java module that JavaScript knows by its name.
 */
public interface NativeModule {

    String getName();
}
