/*
 * Rebuilds the device pager from deviceList2: a new adapter replaces the current one, the device
 * views are refreshed, and the pager moves to the first device marked as default.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.adapter.DevicePagerAdapter;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

class DeviceListRunnable implements Runnable {
    final ActivityDeviceList activity;

    DeviceListRunnable(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.deviceListAdapter = new DevicePagerAdapter(this.activity, this.activity.deviceList2);
        this.activity.viewPager.setAdapter(this.activity.deviceListAdapter);
        this.activity.updateDeviceViews();
        // The scan stops at the first entry with defaultID 1, requests camera info and selects
        // that page without animation. For example, defaults at indexes 2 and 4 select 2; with no
        // default, there is no page change and no request.
        int index = 0;
        while (true) {
            if (index >= this.activity.deviceList2.size()) {
                break;
            } else if (this.activity.deviceList2.get(index).getDefaultID() == 1) {
                NativeCaller.DeviceCameraInfo(AppState.cleanMode);
                this.activity.viewPager.setCurrentItem(index, false);
                break;
            } else {
                index++;
            }
        }
    }
}
