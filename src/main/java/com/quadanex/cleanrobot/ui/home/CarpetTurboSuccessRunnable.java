package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.utils.SpUtil;

/**
 * The quiet-mode command (3035, named ACK_NOTIFY_SET_CARPET_TURBO) succeeded: the quiet switch
 * flips and its new state is stored as 1 for on and 0 for off.
 */
class CarpetTurboSuccessRunnable implements Runnable {
    final ActivityDeviceSetting setting;

    CarpetTurboSuccessRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        boolean quietOn = !setting.quietSwitch.isChecked();
        setting.quietSwitch.setChecked(quietOn);
        SpUtil.putInt(setting.context, "cleanRobot", "quietEnable", quietOn ? 1 : 0);
    }
}
