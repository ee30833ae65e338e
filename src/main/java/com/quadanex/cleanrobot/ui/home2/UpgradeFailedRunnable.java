/*
 * On upgrade failure, closes the setting screen's upgrade dialog first and then toasts the
 * failure. The setting screen itself stays open.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeFailedRunnable implements Runnable {

    final ActivityDeviceSetting setting;

    UpgradeFailedRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        setting.dismissUpgradeDialog();
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_upgrade_failed));
    }
}
