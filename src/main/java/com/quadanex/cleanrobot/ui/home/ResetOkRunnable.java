/*
 * Shows the setting_reset_ok toast, then reloads the settings screen by starting a new
 * ActivityDeviceSetting and finishing the current one. overridePendingTransition(0, 0) after
 * finish turns off the transition animation, so the reload shows in place.
 */
package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetOkRunnable implements Runnable {
    ResetOkRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_reset_ok));
        Intent intent = new Intent(setting.context, ActivityDeviceSetting.class);
        setting.startActivity(intent);
        setting.finish();
        setting.overridePendingTransition(0, 0);
    }

    final ActivityDeviceSetting setting;
}
