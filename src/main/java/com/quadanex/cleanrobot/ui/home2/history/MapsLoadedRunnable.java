package com.quadanex.cleanrobot.ui.home2.history;

/**
 * The record images have arrived: the loading dialog closes and the pages are built again (setting
 * the adapter again, as a delete does; notifyDataSetChanged keeps the pages the ViewPager holds).
 */
class MapsLoadedRunnable implements Runnable {
    final ActivityHistoryDetail detail;

    MapsLoadedRunnable(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.dismissLoadingDialog();
        detail.viewPager.setAdapter(detail.pagerAdapter);
        detail.viewPager.setCurrentItem(detail.currentIndex);
    }
}
