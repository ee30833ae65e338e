package com.quadanex.cleanrobot.ui.home2.history;

/**
 * The record images have arrived: the loading dialog closes and the pages are drawn again.
 */
class MapsLoadedRunnable implements Runnable {
    final ActivityHistoryDetail detail;

    MapsLoadedRunnable(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.dismissLoadingDialog();
        detail.pagerAdapter.notifyDataSetChanged();
    }
}
