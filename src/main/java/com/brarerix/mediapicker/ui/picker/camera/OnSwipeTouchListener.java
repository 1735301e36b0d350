package com.brarerix.mediapicker.ui.picker.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports mostly horizontal flings that are long and fast enough as swipes to the right or left.
 */
public class OnSwipeTouchListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    /**
     * Claims the gesture from its start, without which no fling is reported.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The first event is missing when the gesture began outside this detector's view.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy)
                && Math.abs(dx) > SWIPE_DISTANCE_THRESHOLD
                && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
            if (dx > 0) {
                onSwipeRight();
            } else {
                onSwipeLeft();
            }
            return true;
        }
        return false;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
