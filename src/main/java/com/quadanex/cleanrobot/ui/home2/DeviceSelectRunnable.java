package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

class DeviceSelectRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceSelectRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        // Sends AppState.cleanMode as read at run time, not when the task was created.
        NativeCaller.SelectedDeviceId(AppState.cleanMode);
    }
}
