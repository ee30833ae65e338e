/*
 * Reports the result of a settings request held in the setting activity's response. A result of 0
 * refreshes the shown settings and toasts success. Any other result only toasts failure.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SettingApplyRunnable implements Runnable {

    final ActivityDeviceSetting setting;

    SettingApplyRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.response.getResult() == 0) {
            setting.refreshSettings();
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.set_success));
        } else {
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.set_failed));
        }
    }
}
