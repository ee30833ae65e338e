package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * The quiet-mode command (3035) failed: the switch stays as it was.
 */
class CarpetTurboFailedRunnable implements Runnable {
    final ActivityDeviceSetting setting;

    CarpetTurboFailedRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.set_failed));
    }
}
