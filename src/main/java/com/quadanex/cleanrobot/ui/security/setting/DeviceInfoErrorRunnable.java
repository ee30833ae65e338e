/*
 * Handles a failed device-info query on the UI thread by stopping the poll and toasting the
 * failure text.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class DeviceInfoErrorRunnable implements Runnable {

    final DeviceInfoListener listener;
    final String msg;

    DeviceInfoErrorRunnable(DeviceInfoListener listener, String msg) {
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void run() {

        // Removing message 1 ends the two-second polling loop.
        listener.activity.handler.removeMessages(1);
        ToastUtil.showToast(listener.activity, msg);
    }
}
