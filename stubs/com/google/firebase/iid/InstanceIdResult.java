// Stand-in for Firebase's InstanceIdResult (the real one needs Google Play services and Firebase's servers).
package com.google.firebase.iid;

/**
 * The result of FirebaseInstanceId.getInstanceId().
 */
public interface InstanceIdResult {

    String getToken();
}
