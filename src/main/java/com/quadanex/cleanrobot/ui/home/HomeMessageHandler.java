/*
 * Routes ActivityHome messages by their what code and ignores codes other than 0 to 3: code 0
 * wakes the device at AppState.deviceIp and queues another 0 after 2000 ms, 1 sends arg1 and arg2
 * as screen orientation, 2 calls onTimeout, and 3 calls startPolling with 255.
 */
package com.quadanex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.DeviceWakeUpTask;
import com.quadanex.cleanrobot.utils.AppState;
import com.mivevo.log.Logger;

class HomeMessageHandler extends Handler {
    HomeMessageHandler(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Dropping queued 0 messages on home.handler before requeueing keeps a single
                // repeating wake-up chain instead of several.
                home.handler.removeMessages(0);
                DeviceWakeUpTask.getInstance().execute(AppState.deviceIp);
                home.handler.sendEmptyMessageDelayed(0, 2000);
                break;
            case 1:
                DeviceUtils.sendScreenOrientation(AppState.deviceIp, msg.arg1, msg.arg2);
                break;
            case 2:
                Logger.info(ActivityHome.TAG, "handleMessage : MSG_TIME_OUT");
                home.handler.removeMessages(2);
                home.onTimeout();
                break;
            case 3:
                home.startPolling(255);
                break;
        }
    }

    final ActivityHome home;
}
