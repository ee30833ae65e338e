/*
 * Streams one SDK session on a background thread. startSession opens the session on a client
 * handle and starts a thread that runs run. run polls for frames, splits each video frame into
 * header and picture, and passes video through onVideo and audio to the callback. stop ends the
 * loop, waits for the thread and deletes the session handle. startSession calls stop first, so a
 * reader has at most one session. Subclasses choose the session type and may override onVideo,
 * onBytes, which sees each non-empty frame's length, and onIdle, which runs on each empty poll.
 */
package com.example.jjhome.network;

import android.util.Log;

import p2ptran.sdk.p2ptransdk;

/**
 * Reads one stream session of a logged-in camera on its own thread and hands its frames on:
 * video (msg 1: [int width][int height][int timeHigh][int timeLow] + I420, userData = frame type)
 * and audio (msg 2: 16-bit PCM). Base of LiveController and PlaybackController.
 */
abstract class SessionReader implements Runnable {
    static final int FRAME_VIDEO = 1;
    static final int FRAME_AUDIO = 2;
    static final int VIDEO_HEADER = 16;

    protected long sessionHandle;
    /**
     * Passed to the SDK when a session is created, so a change takes effect only at the next
     * startSession.
     */
    protected int bufferSize = 40;
    protected int offset;
    protected volatile StreamCallback callback;
    /**
     * volatile so that stop's write is seen by the reader thread at its next loop check.
     */
    private volatile boolean running;
    private Thread thread;
    /**
     * Only open and close change this flag; startSession does not check it.
     */
    private boolean opened;

    public void open() {
        opened = true;
    }

    public void close() {
        stop();
        opened = false;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** The session type asked of the SDK. */
    abstract int sessionType();

    protected synchronized int startSession(long clientHandle, int channel, int stream, StreamCallback cb) {
        if (clientHandle == 0) {
            // Without a client handle it returns -1 and leaves any current session running.
            return -1;
        }
        // Ends any running session first, so its thread and handle are released before
        // sessionHandle is replaced.
        stop();
        ByteWriter params = new ByteWriter(8);
        // Parameter block: channel, then stream; its length comes from the writer.
        params.append(channel).append(stream);
        sessionHandle = p2ptransdk.P2PCreateSession(clientHandle, sessionType(), channel, params.data,
                params.length, bufferSize, 0);
        if (sessionHandle == 0) {
            return -1;
        }
        // The callback and running are set before the thread starts, so its first loop sees both.
        callback = cb;
        running = true;
        thread = new Thread(this, getClass().getSimpleName());
        thread.start();
        return 0;
    }

    public synchronized int stop() {
        running = false;
        if (thread != null) {
            // When stop runs on the reader thread itself, for example from a callback, joining
            // would wait on itself, so it only drops the reference and the loop ends at its next
            // check.
            if (thread != Thread.currentThread()) {
                try {
                    // Waits at most one second for the loop to finish.
                    thread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            thread = null;
        }
        if (sessionHandle != 0) {
            p2ptransdk.P2PDeleteObject(sessionHandle);
            sessionHandle = 0;
        }
        return 0;
    }

    @Override
    public void run() {
        while (running) {
            long frame = p2ptransdk.P2PReaderGetFrame(sessionHandle);
            // 0 means no frame is ready: onIdle runs, then a 10 ms sleep keeps polling from
            // spinning.
            if (frame == 0) {
                onIdle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            try {
                int len = p2ptransdk.P2PFrameGetLength(frame);
                int msg = p2ptransdk.P2PFrameGetMsg(frame);
                int type = p2ptransdk.P2PFrameGetUserData(frame);
                if (len > 0) {
                    byte[] data = new byte[len];
                    p2ptransdk.P2PFrameGetData(frame, data, len);
                    onBytes(len);
                    // A video frame needs more than its 16 header bytes. A 640x480 I420 frame
                    // arrives as 460816 bytes and yields 460800 bytes of picture. Shorter video
                    // frames and other message types are dropped.
                    if (msg == FRAME_VIDEO && len > VIDEO_HEADER) {
                        ByteCipher header = new ByteCipher(VIDEO_HEADER);
                        header.load(data, VIDEO_HEADER);
                        int width = header.readInt();
                        int height = header.readInt();
                        int high = header.readInt();
                        int low = header.readInt();
                        byte[] yuv = new byte[len - VIDEO_HEADER];
                        System.arraycopy(data, VIDEO_HEADER, yuv, 0, yuv.length);
                        onVideo(yuv, width, height, type, high, low);
                    } else if (msg == FRAME_AUDIO) {
                        // The volatile field is read once, so the null check and the call use the
                        // same object.
                        StreamCallback cb = callback;
                        if (cb != null) {
                            // 16 is passed as the number of bits per sample.
                            cb.OnAudioData(data, len, 16);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // An error in one frame is logged and the loop continues with the next frame.
                Log.e(getClass().getSimpleName(), "frame", e);
            } finally {
                // Each fetched frame is freed once, whether it was handled or an exception was
                // thrown.
                p2ptransdk.P2PReaderFreeFrame(frame);
            }
        }
    }

    /** A video frame; the base hands it to the callback. */
    protected void onVideo(byte[] yuv, int width, int height, int type, int timeHigh, int timeLow) {
        StreamCallback cb = callback;
        if (cb != null) {
            cb.OnImageData(yuv, width, height, yuv.length, type);
        }
    }

    protected void onBytes(int len) {
    }

    protected void onIdle() {
    }
}
