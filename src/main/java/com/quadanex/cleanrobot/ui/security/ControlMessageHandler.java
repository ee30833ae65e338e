/*
 * Handler for ActivitySecurityNew2 that dispatches on message.what: 0 sends a device wake-up and
 * reschedules itself, 1 forwards an orientation, 2 refreshes the on-screen debug log on a 2000 ms
 * cycle, and 3 reconnects the camera; other codes do nothing.
 */
package com.quadanex.cleanrobot.ui.security;

import android.os.Handler;
import android.os.Message;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.DeviceWakeUpTask;

class ControlMessageHandler extends Handler {
    ControlMessageHandler(ActivitySecurityNew2 asn) {
        this.activity = asn;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // Repeat the wake-up request every two seconds
                this.activity.handler.removeMessages(0);
                DeviceWakeUpTask.getInstance().execute(this.activity.deviceUid);
                // Each wake-up prepends a line, so the newest entry sits at the top of debugLog.
                this.activity.debugLog = "唤醒请求-->\n" + this.activity.debugLog;
                this.activity.handler.sendEmptyMessageDelayed(0, 2000L);
                return;
            case 1:
                // The message's arg1 and arg2 are passed through as the two orientation values.
                DeviceUtils.sendScreenOrientation(this.activity.deviceUid, message.arg1, message.arg2);
                return;
            case 2:
                if (this.hasMessages(2)) {
                    this.activity.handler.removeMessages(2);
                }

                this.activity.logText.setText(this.activity.debugLog);
                this.activity.handler.sendEmptyMessageDelayed(2, 2000L);
                return;
            case 3:
                if (this.hasMessages(3)) {
                    this.removeMessages(3);
                }

                this.activity.reconnectCamera();
                return;
            default:
                return;
        }
    }

    private final ActivitySecurityNew2 activity;
}
