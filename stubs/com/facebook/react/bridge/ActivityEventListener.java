// Stand-in for React Native's ActivityEventListener (the real one needs the native bridge, which cannot load on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Told by the ReactContext of the host activity's results and new intents.
 */
public interface ActivityEventListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
