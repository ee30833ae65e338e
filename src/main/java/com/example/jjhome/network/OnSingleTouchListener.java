package com.example.jjhome.network;

/** Told when the video view is tapped once. */
public interface OnSingleTouchListener {
    void onSingleTouch();
}
