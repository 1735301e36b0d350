package com.brarerix.security.rootdetection.detectors;

/**
 * Result of RootDetector.checkDeviceRootStatus, called on the main thread.
 */
public interface Callback {

    void onResult(boolean isRooted);

    void onError(Exception exception);
}
