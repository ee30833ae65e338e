/*
 * Handles four message codes for the device-connect screen: 0 copies debugLog into the log view
 * every 2 seconds, 1 checks network availability and retries each second until the device can be
 * added to the master, 2 runs the wake-up task for cameraId every 2 seconds, and 3 resets state,
 * then starts binding if socketReady is set or otherwise shows the Wi-Fi timeout dialog. Codes 0
 * and 2 always re-post themselves on activity.handler, and code 1 does so only while the network
 * is unavailable.
 */
package com.quadanex.cleanrobot.ui.device;

import android.os.Message;
import android.util.Log;

import com.example.jjhome.network.DeviceWakeUpTask;
import com.jjhome.master.http.HttpUtils;

class ConnectHandler extends android.os.Handler {

    private final ActivityDeviceConnect activity;

    ConnectHandler(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (hasMessages(0)) {
                    activity.handler.removeMessages(0);
                }
                activity.logText.setText(activity.debugLog);
                activity.handler.sendEmptyMessageDelayed(0, 2000);
                break;
            case 1:
                removeMessages(1);
                if (HttpUtils.netIsAvailable(activity)) {
                    Log.i("ActivityDeviceConnect", "AddDeviceStep3--> sendDeviceToMaster-->> ");
                    // apConnected stops repeated code-1 messages from calling addDeviceToMaster
                    // more than once while the network stays up; a failed check clears it.
                    if (!activity.apConnected) {
                        activity.addDeviceToMaster();
                        activity.apConnected = true;
                    }
                } else {
                    Log.i("ActivityDeviceConnect", "AddDeviceStep3--> WIFI未连接-->> ");
                    activity.handler.sendEmptyMessageDelayed(1, 1000);
                    activity.apConnected = false;
                }
                break;
            case 2:
                activity.handler.removeMessages(2);
                DeviceWakeUpTask.getInstance().execute(activity.cameraId);
                activity.handler.sendEmptyMessageDelayed(2, 2000);
                break;
            case 3:
                if (activity.socketReady) {
                    activity.resetState();
                    activity.startDeviceBinding();
                } else {
                    activity.resetState();
                    activity.showWifiTimeoutDialog();
                }
                break;
        }
    }
}
