package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

class DeviceSelectRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceSelectRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        // The 3015 reply to this selection tells whether the device came back after the upgrade.
        deviceSetting.waitingForSelection = true;
        // Sends AppState.cleanMode as read at run time, not when the task was created.
        NativeCaller.SelectedDeviceId(AppState.cleanMode);
    }
}
