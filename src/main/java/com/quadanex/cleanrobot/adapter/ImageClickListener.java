/*
 * Opens the adapter's full-screen dialog for the page position captured when the listener was
 * created.
 */
package com.quadanex.cleanrobot.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final HistoryImagePagerAdapter pager;
    final int position;

    ImageClickListener(HistoryImagePagerAdapter pager, int position) {
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        pager.showDialog(this.position);
    }
}
