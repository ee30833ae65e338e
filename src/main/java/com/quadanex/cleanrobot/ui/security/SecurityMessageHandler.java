/*
 * Handler for the ActivitySecurity screen. Code 0 sends a wake-up request for the device and
 * requeues itself on activity.handler after 2000 ms. Code 1 sends a screen orientation taken from
 * arg1 and arg2. Other codes are ignored.
 */
package com.quadanex.cleanrobot.ui.security;

import android.os.Handler;
import android.os.Message;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.DeviceWakeUpTask;

class SecurityMessageHandler extends Handler {
  final ActivitySecurity activity;

  SecurityMessageHandler(ActivitySecurity security) {
        this.activity = security;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.handler.removeMessages(0);
                DeviceWakeUpTask.getInstance().execute(activity.deviceId);
                activity.handler.sendEmptyMessageDelayed(0, 2000);
                break;
            case 1:
                DeviceUtils.sendScreenOrientation(activity.deviceId, msg.arg1, msg.arg2);
                break;
        }
    }
}
