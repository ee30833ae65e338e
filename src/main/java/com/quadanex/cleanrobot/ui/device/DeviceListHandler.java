/*
 * Dispatches device list messages on msg.what. Code 2 reloads the cached device list, codes 3 and
 * 4 close the loading dialog, and code 30 shows an update dialog. Any other code is ignored.
 */
package com.quadanex.cleanrobot.ui.device;

import android.os.Handler;
import android.os.Message;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.UpgradeInfoRsp;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceListHandler extends Handler {
    final ActivityDeviceList activity;

    DeviceListHandler(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        if (i != 2) {
            if (i != 3) {
                if (i != 4) {
                    if (i == 30) {
                        // msg.obj must be a PackageInfo or the cast throws, and null skips the
                        // block. The download URL goes into Constants.storeUrl before either
                        // dialog is shown.
                        UpgradeInfoRsp.PackageInfo packageInfo = (UpgradeInfoRsp.PackageInfo) msg.obj;
                        if (packageInfo != null) {
                            Constants.storeUrl = packageInfo.getDownloadUrl();
                            if (packageInfo.isForce()) {
                                this.activity.showForcedUpdateDialog();
                            } else {
                                this.activity.showNewVersionDialog();
                            }
                        }
                    }
                } else {
                    // Drops any other queued code-4 messages, so one failure toast shows before
                    // the loading dialog closes.
                    this.activity.handler.removeMessages(4);
                    ToastUtil2.getInstance(this.activity).showToast(this.activity.getString(R.string.security_camera_connect_failed));
                    this.activity.dismissLoadingDialog();
                }
            } else {
                // Code 3 cancels a pending code-2 cache reload and only closes the loading dialog.
                this.activity.handler.removeMessages(2);
                this.activity.dismissLoadingDialog();
            }
        } else {
            this.activity.loadDeviceListCache();
        }
    }
}
