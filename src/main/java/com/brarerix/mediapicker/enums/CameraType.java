/*
 * Lists the two cameras, front and back, that a capture may use.
 */
package com.brarerix.mediapicker.enums;

public enum CameraType {
    FRONT,BACK;
}
