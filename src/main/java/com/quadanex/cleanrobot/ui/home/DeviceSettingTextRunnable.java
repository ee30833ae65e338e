/*
 * Shows the time zone value given at construction in timeZoneText, formatted by the activity's
 * formatTimeZone.
 */
package com.quadanex.cleanrobot.ui.home;

class DeviceSettingTextRunnable implements Runnable {
    final int value;
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingTextRunnable(ActivityDeviceSetting activitydevicesetting, int i) {
        deviceSetting = activitydevicesetting;
        value = i;
    }

    @Override
    public void run() {
        deviceSetting.timeZoneText.setText(deviceSetting.formatTimeZone(value));
    }
}
