// Stand-in for React Native's ReactApplication (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react;

/**
 * An application that holds the React host.
 */
public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
