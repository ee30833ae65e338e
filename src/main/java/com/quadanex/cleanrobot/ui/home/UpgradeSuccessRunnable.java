/*
 * After a successful upgrade, shows the setting_upgrade_success toast, opens ActivityDeviceList
 * and finishes the settings screen. FLAG_ACTIVITY_CLEAR_TOP means that if a device list is already
 * in the task, the activities above it are closed, so the user goes back there instead of getting
 * another list stacked on top.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeSuccessRunnable implements Runnable {
    UpgradeSuccessRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_upgrade_success));
        final Intent intent = new Intent(setting, ActivityDeviceList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setting.startActivity(intent);
        setting.finish();
    }

    final ActivityDeviceSetting setting;
}
