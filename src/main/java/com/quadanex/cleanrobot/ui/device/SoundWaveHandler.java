/*
 * Runs the add-device retry. Message 1 removes any other queued 1s, then calls addDevice again
 * with the stored deviceName.
 */
package com.quadanex.cleanrobot.ui.device;

import android.os.Handler;
import android.os.Message;

class SoundWaveHandler extends Handler {
    final ActivitySoundWaveAdd activity;

    SoundWaveHandler(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.handler.removeMessages(1);
            activity.addDevice(activity.deviceName);
        }
    }
}
