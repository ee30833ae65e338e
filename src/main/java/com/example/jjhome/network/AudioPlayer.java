/*
 * Streams 8 kHz 16-bit mono PCM through an AudioTrack that exists only between start and stop.
 * playPcm drops data outside that window, and each stop releases the track, so the next start
 * builds a fresh one.
 */
package com.example.jjhome.network;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/** Plays the camera's sound (8 kHz, 16-bit mono PCM) while started. */
public class AudioPlayer {
    static final int SAMPLE_RATE = 8000;
    private AudioTrack track;
    private volatile boolean playing;

    public synchronized void start() {
        if (playing) {
            return;
        }
        try {
            int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is at least 2560 bytes, four 640-byte chunks, or the device minimum if
            // that is larger.
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 640 * 4), AudioTrack.MODE_STREAM);
            track.play();
            playing = true;
        } catch (RuntimeException e) {
            Log.e("AudioPlayer", "cannot open audio output", e);
            // If play() fails after the track was built, the track is released and playing stays
            // false.
            if (track != null) {
                track.release();
            }
            track = null;
        }
    }

    public synchronized void stop() {
        playing = false;
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
                Log.w("AudioPlayer", "stop", e);
            }
            track.release();
            track = null;
        }
    }

    /** Plays len bytes from offset; ignored while stopped. */
    public synchronized void playPcm(byte[] pcm, int offset, int len) {
        if (!playing || track == null || pcm == null) {
            return;
        }
        // Runs under the object's lock, so stop cannot release the track while a write is in
        // progress.
        track.write(pcm, offset, len);
    }
}
