package com.quadanex.cleanrobot.ui.home2.history;

import android.support.v4.view.ViewPager;

/**
 * The record on the selected page becomes the current one: its details and the page dots are
 * shown.
 */
class HistoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityHistoryDetail detail;

    HistoryPageChangeListener(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (detail.infoList == null || position >= detail.infoList.size()) {
            return;
        }
        detail.currentIndex = position;
        detail.currentInfo = detail.infoList.get(position);
        detail.showInfo(detail.currentInfo);
        detail.showDeviceCtrlDialog();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
