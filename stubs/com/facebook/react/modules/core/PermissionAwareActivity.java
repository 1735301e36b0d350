// Stand-in for React Native's PermissionAwareActivity (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.modules.core;

/**
 * An activity that asks for permissions on behalf of modules and reports back to a listener.
 */
public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
