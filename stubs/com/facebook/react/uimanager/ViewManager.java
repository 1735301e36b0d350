// Stand-in for React Native's ViewManager (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.uimanager;

/**
 * A native view exposed to JavaScript. The project's packages expose none.
 */
public abstract class ViewManager {
}
