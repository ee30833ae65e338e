/*
 * Runs one camera's live session on top of SessionReader. start resets the rate counters and opens
 * the session. Each received byte count feeds a one-second window that posts the KB/s rate on the
 * EventBus. Each video frame is delivered normally, then appended to an MP4 file while one is
 * open. stop ends the session first and then closes the file.
 */
package com.example.jjhome.network;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * The live stream of one camera: frames go to the callback, the received rate goes out each
 * second as "com.auvilink.flow.rate" {flowRate: KB/s}, and while saving, video frames are written
 * to an MP4 file.
 */
public class LiveController extends SessionReader {
    static final int SESSION_LIVE = 1;
    private long rateSince;
    private long rateBytes;
    private Mp4Writer videoFile;

    /** A clock that runs on its own, also where the app's clock is driven by tests. */
    private static long monotonicMillis() {
        return System.nanoTime() / 1000000L;
    }

    @Override
    int sessionType() {
        return SESSION_LIVE;
    }

    public int start(long clientHandle, int sessionCode, int channel, int stream, StreamCallback cb) {
        rateSince = monotonicMillis();
        rateBytes = 0;
        return startSession(clientHandle, channel, stream, cb);
    }

    @Override
    public synchronized int stop() {
        int r = super.stop();
        closeVideoFile();
        return r;
    }

    @Override
    protected void onBytes(int len) {
        rateBytes += len;
        // Calls onIdle so the one-second window is checked on every received chunk as well.
        onIdle();
    }

    @Override
    protected void onIdle() {
        long now = monotonicMillis();
        if (now - rateSince >= 1000) {
            // Bytes are scaled to one second, then to KB with integer division. For example,
            // 300000 bytes in 1200 ms gives 250000/1024 = 244.
            int kbPerSecond = (int) (rateBytes * 1000 / (now - rateSince) / 1024);
            rateSince = now;
            rateBytes = 0;
            TestEvent event = new TestEvent("com.auvilink.flow.rate");
            Bundle data = new Bundle();
            data.putInt("flowRate", kbPerSecond);
            event.set_bundle(data);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onVideo(byte[] yuv, int width, int height, int type, int timeHigh, int timeLow) {
        // The frame takes the normal stream path first. A write failure ends saving but not the
        // stream.
        super.onVideo(yuv, width, height, type, timeHigh, timeLow);
        // Reads the field once, so the null check and the write use the same writer.
        Mp4Writer file = videoFile;
        if (file != null) {
            try {
                // Frames are stamped with the monotonic clock at arrival, not with the device's
                // timeHigh/timeLow.
                file.addFrame(yuv, width, height, monotonicMillis());
            } catch (IOException e) {
                Log.e("LiveController", "writing video", e);
                closeVideoFile();
            }
        }
    }

    /** Starts saving the live video to external storage as <dir>/<name>.mp4. */
    public synchronized void startSaveVideo(int channel, String dir, String name) {
        // Any file being written is closed first, so a second call starts a new file. If the
        // storage or folder checks fail, no file stays open.
        closeVideoFile();
        if (!AccessGuard.isAllowed()) {
            return;
        }
        // dir is relative to the root of external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        try {
            videoFile = new Mp4Writer(new File(folder, name + ".mp4"));
        } catch (IOException e) {
            Log.e("LiveController", "cannot create video file", e);
        }
    }

    public synchronized void closeVideoFile() {
        Mp4Writer file = videoFile;
        // The field is cleared before closing, so onVideo no longer picks up this writer.
        videoFile = null;
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                Log.e("LiveController", "closing video file", e);
            }
        }
    }
}
