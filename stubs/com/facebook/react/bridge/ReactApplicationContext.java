// Stand-in for React Native's ReactApplicationContext (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

import android.content.Context;

/**
 * A ReactContext wrapping the application context.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
