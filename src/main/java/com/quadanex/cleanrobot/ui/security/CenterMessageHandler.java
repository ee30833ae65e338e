/*
 * Handler for the security center, driven by message code. Code 0 sends a wake-up request for the
 * device and queues itself again after 2000 ms. Code 1 sends a screen orientation built from arg1
 * and arg2. Code 2 asks the activity to reconnect the camera.
 */
package com.quadanex.cleanrobot.ui.security;

import android.os.Handler;
import android.os.Message;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.DeviceWakeUpTask;

class CenterMessageHandler extends Handler {
  final ActivitySecurityCenter center;

  CenterMessageHandler(ActivitySecurityCenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Pending code-0 messages on center.handler are dropped before the next one is
                // queued, so that handler holds at most one pending wake-up.
                center.handler.removeMessages(0);
                DeviceWakeUpTask.getInstance().execute(center.deviceId);
                center.handler.sendEmptyMessageDelayed(0, 2000);
                break;
            case 1:
                DeviceUtils.sendScreenOrientation(center.deviceId, msg.arg1, msg.arg2);
                break;
            case 2:
                if (hasMessages(2)) {
                    removeMessages(2);
                }
                center.reconnectCamera();
                break;
        }
    }
}
