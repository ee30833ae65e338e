/*
 * Wraps a refresh of the settings screen as a Runnable; running it calls refreshSettings on the
 * activity.
 */
package com.quadanex.cleanrobot.ui.home;

class DeviceSettingRefreshRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingRefreshRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        deviceSetting.refreshSettings();
    }
}
