/*
 * Ends a failed upgrade on ActivityDeviceSetting by calling dismissUpdateDialog and showing the
 * setting_upgrade_failed toast; unlike the success path, the settings screen stays open.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeFailedRunnable implements Runnable {
    UpgradeFailedRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        // The upgrade dialog is closed before the failure toast.
        setting.dismissUpdateDialog();
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_upgrade_failed));
    }

    final ActivityDeviceSetting setting;
}
