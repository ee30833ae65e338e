/*
 * Captures microphone audio on its own thread and passes each 640-byte PCM chunk to a listener
 * along with a loudness value from 0 to 100. startCapture builds the AudioRecord once and reuses
 * it across stop and start cycles. stopCapture clears the capturing flag, waits briefly for the
 * worker, then stops the recorder. release also frees the recorder. The worker reads record into a
 * local on each pass and reads the volatile listener once per chunk, so a new listener takes
 * effect from the next chunk.
 */
package com.example.jjhome.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records the microphone (8 kHz, 16-bit mono) while capturing and hands each 640-byte chunk with
 * its level (0-100) to the listener.
 */
public class AudioCaptureManager implements Runnable {
    static final int SAMPLE_RATE = 8000;
    /**
     * 640 bytes is 320 samples, which is 40 ms at 8 kHz in 16-bit mono.
     */
    static final int CHUNK = 640;

    public interface AudioCaptureListener {
        int OnAudioCapture(byte[] pcmData, int dataLen, int nVol);
    }

    private AudioRecord record;
    private Thread thread;
    private volatile boolean capturing;
    private volatile AudioCaptureListener listener;

    public void setListener(AudioCaptureListener listener) {
        this.listener = listener;
    }

    /**
     * A call while already capturing does nothing. If opening the recorder fails, capturing stays
     * false and no thread starts.
     */
    public synchronized void startCapture() {
        if (capturing) {
            return;
        }
        try {
            if (record == null) {
                int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // The buffer is at least four chunks (2560 bytes), or the device minimum if that
                // is larger.
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK * 4));
            }
            record.startRecording();
        } catch (RuntimeException e) {
            Log.e("AudioCaptureManager", "cannot open the microphone", e);
            return;
        }
        // This is set only after startRecording succeeded, so the worker's loop condition is true
        // on its first check.
        capturing = true;
        thread = new Thread(this, "audio-capture");
        thread.start();
    }

    public synchronized void stopCapture() {
        capturing = false;
        if (thread != null) {
            try {
                // Waits at most 500 ms for the worker to leave its loop. A read still blocked
                // after that is not waited for, and the recorder is stopped anyway.
                thread.join(500);
            } catch (InterruptedException e) {
                // Restores the caller's interrupt flag, which the caught exception had cleared.
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException e) {
                Log.w("AudioCaptureManager", "stop", e);
            }
        }
    }

    /**
     * Unlike stopCapture, this frees the recorder, so the next startCapture builds a new one.
     */
    public synchronized void release() {
        stopCapture();
        if (record != null) {
            record.release();
            record = null;
        }
    }

    @Override
    public void run() {
        byte[] buf = new byte[CHUNK];
        while (capturing) {
            AudioRecord r = record;
            // A missing recorder and a read that returns zero or an error code are handled the
            // same way: sleep 20 ms and try again. An interrupt during that sleep ends the thread.
            int n = r == null ? -1 : r.read(buf, 0, CHUNK);
            if (n <= 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            AudioCaptureListener l = listener;
            if (l != null) {
                // buf is reused by the next read, so the listener gets a copy. The listener's
                // return value is ignored.
                l.OnAudioCapture(buf.clone(), n, level(buf, n));
            }
        }
    }

    /** The chunk's loudness, 0 to 100, from its RMS. */
    static int level(byte[] pcm, int len) {
        long sum = 0;
        // Each sample is a little-endian byte pair, and an odd trailing byte is ignored.
        int samples = len / 2;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked to stay unsigned, while the high byte keeps its sign, so the
            // result is the signed 16-bit sample.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (long) s * s;
        }
        if (samples == 0) {
            return 0;
        }
        double rms = Math.sqrt((double) sum / samples);
        // An RMS of 10000 or more maps to 100. For example, an RMS of 2500 gives 25.
        return (int) Math.min(100, rms * 100 / 10000);
    }
}
