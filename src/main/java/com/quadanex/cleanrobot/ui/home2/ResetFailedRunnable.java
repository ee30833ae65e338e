/*
 * Shows the reset-failed toast on the device setting screen. The toast helper's context comes from
 * the activity's context field, and the text comes from the activity's resources.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetFailedRunnable implements Runnable {

    final ActivityDeviceSetting setting;

    ResetFailedRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_reset_failed));
    }
}
