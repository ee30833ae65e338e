/*
 * Handler for the ActivitySecurityNew screen, driven by message code. Code 0 sends a wake-up
 * request every 2000 ms and logs it to the activity's buffer. Code 1 sends a screen orientation,
 * and code 2 copies the buffer into the log view every 2000 ms. Code 3 reconnects the camera.
 */
package com.quadanex.cleanrobot.ui.security;

import android.os.Handler;
import android.os.Message;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.DeviceWakeUpTask;

class NewMessageHandler extends Handler {
  final ActivitySecurityNew activity;

  NewMessageHandler(ActivitySecurityNew asn) {
        this.activity= asn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.handler.removeMessages(0);
                DeviceWakeUpTask.getInstance().execute(activity.deviceId);
                // Each entry is prepended, so the log view shows the newest wake-up first. The
                // buffer grows by one line on every loop.
                activity.logBuffer = "唤醒请求-->\n" + activity.logBuffer;
                activity.handler.sendEmptyMessageDelayed(0, 2000);
                break;
            case 1:
                DeviceUtils.sendScreenOrientation(activity.deviceId, msg.arg1, msg.arg2);
                break;
            case 2:
                if (hasMessages(2)) {
                    activity.handler.removeMessages(2);
                }
                // Pending code-2 messages are cleared before one is requeued, so the view refresh
                // keeps a single 2000 ms cycle on that handler.
                activity.logText.setText(activity.logBuffer);
                activity.handler.sendEmptyMessageDelayed(2, 2000);
                break;
            case 3:
                if (hasMessages(3)) {
                    removeMessages(3);
                }
                activity.reconnectCamera();
                break;
        }
    }
}
