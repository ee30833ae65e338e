/*
 * Polls the device for its info: each message 1 runs a query and schedules the next message 1 two
 * seconds later, until a result or failure runnable removes message 1.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.os.Handler;
import android.os.Message;

class DeviceInfoPollingHandler extends Handler {

    final ActivitySecurityDeviceInfo activity;

    DeviceInfoPollingHandler(ActivitySecurityDeviceInfo activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:

                activity.searchDeviceInfo(activity.deviceId);

                if (activity.handler != null) {

                    // Dropping any queued message 1 first keeps only one poll pending.
                    if (activity.handler.hasMessages(1)) {
                        activity.handler.removeMessages(1);
                    }

                    activity.handler.sendEmptyMessageDelayed(1, 2000L);
                }
                break;

            default:
                break;
        }
    }
}
