/*
 * Exposes the Firebase instance-ID token to JavaScript under the module name SprFCMTokenProvider.
 * getToken starts an asynchronous Firebase request and settles the caller's promise from its
 * completion listener. On failure the promise is rejected with the task's exception; on success it
 * is resolved with a map holding the token.
 */
package com.rennetia.volunteeringapp.react.modules;

import android.support.annotation.NonNull;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class FCMTokenProvider extends ReactContextBaseJavaModule {

    private String LOG_TAG = "FCMTokenProvider";

    private final ReactApplicationContext mContext;

    public FCMTokenProvider(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void getToken(final Promise promise) {
        final FirebaseInstanceId fcmInstance = FirebaseInstanceId.getInstance();
        fcmInstance.getInstanceId()
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    // A failed task is rejected and returns early, so getResult is read only on
                    // success.
                    if (!task.isSuccessful()) {
                        Log.w(LOG_TAG, "getInstanceId failed", task.getException());
                        promise.reject(task.getException());

                        return;
                    }

                    String token = task.getResult().getToken();
                    WritableMap map = Arguments.createMap();
                    // JavaScript receives an object with a token field rather than a bare string.
                    map.putString("token", token);
                    promise.resolve(map);

                    // The token is also written to the debug log after the promise is resolved.
                    Log.d(LOG_TAG, token);
                }
            });
    }

    @Override
    public String getName() {
        return "SprFCMTokenProvider";
    }
}
