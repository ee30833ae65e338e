/*
 * Handler that, on message 0, sends a wake-up request to AppState.deviceIp and requeues message 0
 * on video.handler after 2000 ms. The requests repeat until those messages are removed.
 */
package com.quadanex.cleanrobot.ui.security;

import android.os.Handler;
import android.os.Message;

import com.example.jjhome.network.DeviceWakeUpTask;
import com.quadanex.cleanrobot.utils.AppState;

class VideoKeepAliveHandler extends Handler {
    final ActivityVideo video;

    VideoKeepAliveHandler(ActivityVideo video) {
        this.video = video;
    }


    public void handleMessage(Message msg) {
        // 循环唤醒
        if (msg.what == 0) {
            // Clearing pending code-0 messages first keeps video.handler to a single queued
            // wake-up.
            video.handler.removeMessages(0);
            DeviceWakeUpTask.getInstance().execute(AppState.deviceIp);
            video.handler.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
