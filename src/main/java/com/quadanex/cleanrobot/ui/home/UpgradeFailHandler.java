/*
 * Handles message code 1 on the handler's looper as an upgrade failure for ActivityDeviceSetting.
 * It clears the activity's waitingForSelection flag, closes the update dialog and shows the
 * upgrade-failed toast.
 */
package com.quadanex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UpgradeFailHandler extends Handler {
    final ActivityDeviceSetting activity;

    UpgradeFailHandler(ActivityDeviceSetting activityDeviceSetting) {
        this.activity = activityDeviceSetting;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 1) {
            // The flag is cleared before the dialog closes and the toast appears.
            this.activity.waitingForSelection = false;
            this.activity.dismissUpdateDialog();
            ToastUtil2.getInstance(this.activity.context).showToast(this.activity.getString(R.string.setting_upgrade_failed));
        }
    }
}
