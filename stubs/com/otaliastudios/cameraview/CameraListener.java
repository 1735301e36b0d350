// Stand-in for the camera view library (com.otaliastudios.cameraview) at the 1.x API that
// CameraActivity calls: that version is not served, and there is no camera device on the JVM.
package com.otaliastudios.cameraview;

import java.io.File;

/**
 * Receives the CameraView's events, always on the main thread. Every method does nothing unless
 * overridden.
 */
public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
