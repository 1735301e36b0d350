// Stand-in for React Native's DefaultHardwareBackBtnHandler (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.modules.core;

/**
 * The host activity's own back handling, called when JavaScript does not take a back press.
 */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
