/*
 * Feeds every touch on the dialog image to both the tap/scroll detector and the pinch detector, in
 * that order.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    final HistoryImagePagerAdapter pager;

    ImageTouchListener(HistoryImagePagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pager.gestureDetector.onTouchEvent(event);
        pager.scaleDetector.onTouchEvent(event);
        // Returning true consumes the whole gesture so both detectors receive the later move and
        // up events.
        return true;
    }
}
