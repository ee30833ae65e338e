/*
 * After a successful upgrade, toasts success, opens the device list and finishes the setting
 * screen.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeSuccessRunnable implements Runnable {

    final ActivityDeviceSetting setting;

    UpgradeSuccessRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_upgrade_success));
        Intent intent = new Intent(setting, ActivityDeviceList.class);
        // With this flag, any activities above an existing device list in the task are closed,
        // rather than the list being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setting.startActivity(intent);
        setting.finish();
    }
}
