// Stand-in for React Native's PermissionListener (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.modules.core;

/**
 * Told of the result of a permission request; returns true when it handled it.
 */
public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
