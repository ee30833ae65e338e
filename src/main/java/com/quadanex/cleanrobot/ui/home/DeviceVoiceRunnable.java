/*
 * Completes a voice setting change after the device reply in deviceSetting.response. A successful
 * reply for operationType 2 flips the voice switch, dims or restores the volume controls and saves
 * voiceMode; a failed reply shows the failure toast. Successful replies for other types change
 * nothing here, and operationType is reset to 0 on every path.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceVoiceRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceVoiceRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        if (deviceSetting.response.getResult() == 0) {
            if (deviceSetting.operationType == 2) {
                int i;
                // Turning voice off greys the volume area to 35% opacity, disables the bar and
                // saves 0; turning it on restores full opacity and the bar and saves 1.
                if (deviceSetting.voiceSwitch.isChecked()) {
                    i = 0;
                    deviceSetting.voiceCtrlLayout.setAlpha(0.35F);
                    deviceSetting.voiceSeekBar.setEnabled(false);
                    deviceSetting.voiceSwitch.setChecked(false);
                } else {
                    i = 1;
                    deviceSetting.voiceCtrlLayout.setAlpha(1.0F);
                    deviceSetting.voiceSeekBar.setEnabled(true);
                    deviceSetting.voiceSwitch.setChecked(true);
                }
                SpUtil.putInt(deviceSetting.context, "cleanRobot", "voiceMode", i);
            }
        } else {
            // On failure of type 3 the volume bar and its stored value are set back to
            // the volume shown before the change (the bar is zero-based) before the failure toast.
            if (deviceSetting.operationType == 3) {
                deviceSetting.voiceSeekBar.setProgress(deviceSetting.volume - 1);
                SpUtil.putInt(deviceSetting.context, "cleanRobot", "volume", deviceSetting.volume);
            }
            ToastUtil2.getInstance(deviceSetting.context).showToast(deviceSetting.getString(R.string.set_failed));
        }
        deviceSetting.operationType = 0;
    }
}
