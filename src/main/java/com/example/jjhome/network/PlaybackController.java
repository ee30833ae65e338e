package com.example.jjhome.network;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * The SD-card replay stream of one camera: frames go to the callback, and each key frame's time
 * goes out as "com.auvilink.replay.seek" {highTime, lowTime}.
 */
public class PlaybackController extends SessionReader {
    static final int SESSION_PLAYBACK = 3;

    @Override
    int sessionType() {
        return SESSION_PLAYBACK;
    }

    public int start(long clientHandle, int sessionCode, int channel, int stream, StreamCallback cb) {
        return startSession(clientHandle, channel, stream, cb);
    }

    @Override
    protected void onVideo(byte[] yuv, int width, int height, int type, int timeHigh, int timeLow) {
        super.onVideo(yuv, width, height, type, timeHigh, timeLow);
        if (type == 1) {
            TestEvent event = new TestEvent("com.auvilink.replay.seek");
            Bundle data = new Bundle();
            data.putInt("highTime", timeHigh);
            data.putInt("lowTime", timeLow);
            event.set_bundle(data);
            EventBus.getDefault().post(event);
        }
    }
}
