/*
 * Pager listener that only reacts to page selection, keeping the activity's selected index and
 * current device in step with the visible page.
 */
package com.quadanex.cleanrobot.ui.device;

import android.support.v4.view.ViewPager;

import com.quadanex.cleanrobot.bean.Device;

class DevicePageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityDeviceList activity;

    DevicePageChangeListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Positions outside deviceList2 are ignored. The current device is set before the views
        // refresh and selectCurrentDevice run, so both see the new device.
        if (pos < this.activity.deviceList2.size()) {
            this.activity.selectedIndex = pos;
            Device device = this.activity.deviceList2.get(pos);
            this.activity.setCurrentDevice(device);
            this.activity.updateDeviceViews();
            this.activity.selectCurrentDevice();
        }
    }
}
