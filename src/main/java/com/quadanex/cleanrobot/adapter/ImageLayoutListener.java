/*
 * Runs once after the dialog image is laid out. It records the view size and the drawable's
 * intrinsic size on the adapter, then computes the base scale and centres the image.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.ViewTreeObserver;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HistoryImagePagerAdapter pager;

    ImageLayoutListener(HistoryImagePagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layouts, such as those caused by
        // setImageMatrix, do not reset the zoom.
        pager.dialogImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        pager.viewWidth = pager.dialogImage.getWidth();
        pager.viewHeight = pager.dialogImage.getHeight();
        pager.drawable = pager.dialogImage.getDrawable();
        // Without a drawable, the image sizes and scale stay at their previous values and no
        // matrix is set.
        if (pager.drawable == null)
            return;
        pager.imageWidth = pager.drawable.getIntrinsicWidth();
        pager.imageHeight = pager.drawable.getIntrinsicHeight();
        pager.computeScale();
        pager.centerImage();
    }
}
