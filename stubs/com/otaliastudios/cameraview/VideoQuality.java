// Stand-in for the camera view library (com.otaliastudios.cameraview) at the 1.x API that
// CameraActivity calls: that version is not served, and there is no camera device on the JVM.
package com.otaliastudios.cameraview;

public enum VideoQuality {
    MAX_1080P
}
