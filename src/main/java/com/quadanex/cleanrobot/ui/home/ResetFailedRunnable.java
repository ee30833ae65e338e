/*
 * Shows a toast with the setting_reset_failed string through ToastUtil2, using
 * ActivityDeviceSetting's context; nothing else on the screen changes.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetFailedRunnable implements Runnable {
    ResetFailedRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_reset_failed));
    }

    final ActivityDeviceSetting setting;
}
