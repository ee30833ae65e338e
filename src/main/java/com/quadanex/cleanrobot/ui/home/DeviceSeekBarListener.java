/*
 * Sends a volume change only when the user lets go of the settings volume bar. Moving the bar does
 * nothing until then, so one drag gives one setVolume call.
 */
package com.quadanex.cleanrobot.ui.home;

import android.widget.SeekBar;

class DeviceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityDeviceSetting deviceSetting;

    DeviceSeekBarListener(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        // The bar is zero-based and the volume starts at 1, so progress 0 sends 1 and progress 9
        // sends 10.
        deviceSetting.setVolume(1 + seekbar.getProgress());
    }
}
