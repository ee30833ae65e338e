/*
 * Shows a success or failure toast on the UI thread for the zero-calibration reply held by
 * ActivityDeviceSetting.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * Result of the zero calibration (3025): a toast for success or failure.
 */
class DeviceInfoResultRunnable implements Runnable {
    final ActivityDeviceSetting setting;

    DeviceInfoResultRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        // Result 0 counts as success; every other value, negative ones included, shows the failure
        // toast.
        if (setting.response.getResult() == 0) {
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.set_success));
        } else {
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.set_failed));
        }
    }
}
