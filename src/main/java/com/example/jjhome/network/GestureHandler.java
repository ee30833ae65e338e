/*
 * Every GestureDetector callback here does nothing, and those that return a result return false,
 * so no gesture is reported as consumed.
 */
package com.example.jjhome.network;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Gesture listener of the video view; it holds the screen's gesture listener. */
public class GestureHandler implements GestureDetector.OnGestureListener {
    private IGestureInterface listener;

    /**
     * Stores the screen's listener, which replaces any earlier one and may be null.
     */
    public void setListener(IGestureInterface listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
