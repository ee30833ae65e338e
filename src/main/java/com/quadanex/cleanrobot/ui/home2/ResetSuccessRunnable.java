/*
 * After a reset succeeds, toasts success, starts a new device setting screen and then finishes
 * this one.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ResetSuccessRunnable implements Runnable {

    final ActivityDeviceSetting setting;

    ResetSuccessRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_reset_ok));
        Intent intent = new Intent(setting.context, ActivityDeviceSetting.class);
        setting.startActivity(intent);

        setting.finish();
        // Zero for both animations swaps the screens with no transition, so the restart looks like
        // an in-place refresh.
        setting.overridePendingTransition(0, 0);
    }
}
