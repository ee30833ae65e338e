/*
 * Repeats a device wake-up every 1.5 seconds for ActivityHistoricalVideo: on message 0 it runs
 * DeviceWakeUpTask for the video's deviceId and posts the next message 0 on the video's handler.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.os.Handler;
import android.os.Message;

import com.example.jjhome.network.DeviceWakeUpTask;

class KeepAliveHandler extends Handler {
    final ActivityHistoricalVideo video;

    KeepAliveHandler(ActivityHistoricalVideo video) {
        super();
        this.video = video;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // Clearing any pending message 0 first keeps a single loop alive, however often it is
            // started.
            video.handler.removeMessages(0);
            DeviceWakeUpTask.getInstance().execute(video.deviceId);
            video.handler.sendEmptyMessageDelayed(0, 1500);
        }
    }
}
