package com.bririrel.auvilink.www.soundwaveiot;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Sends the Wi-Fi credentials to a device as sound. The packet is the UTF-8 text
 * code + '\n' + SSID + '\n' + password + '\n' + user id, followed by one checksum byte (the sum
 * of the text bytes). It is played once through AudioPlayer as 16-bit little-endian mono PCM at
 * the sample rate, one sine tone per symbol, each tone lasting the tone length given to init
 * (100 ms): a start tone of 5000 Hz, then two tones per packet byte, high nibble first, at
 * 1000 + 200 * nibble Hz, then an end tone of 5600 Hz. The listener hears of the end of each play
 * on the main thread. A config session lasts from startConfig until stopConfig or finish; the
 * device's answer is only accepted while it lasts.
 */
public class SoudWaveConfigurator {
    private static final String TAG = "SoudWaveConfigurator";
    private static final int BASE_FREQUENCY = 1000;
    private static final int FREQUENCY_STEP = 200;
    private static final int START_FREQUENCY = 5000;
    private static final int END_FREQUENCY = 5600;
    private static final byte SEPARATOR = '\n';

    private static String protocolName = "";
    private static int defaultSampleRate = 16000;
    private static int toneMillis = 100;
    private static int maxPayloadLength = 128;

    private final int sampleRate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ISendConfigListener sendConfigListener;
    private volatile boolean configurating;
    private volatile boolean finished;
    private Thread sendThread;

    /**
     * Sets the protocol name, the sample rate, the length of one tone in ms and the longest packet
     * in bytes that a device accepts.
     */
    public static void init(String name, int rate, int millis, int maxLength) {
        protocolName = name;
        defaultSampleRate = rate;
        toneMillis = millis;
        maxPayloadLength = maxLength;
    }

    public SoudWaveConfigurator(int sampleRate) {
        this.sampleRate = sampleRate > 0 ? sampleRate : defaultSampleRate;
    }

    public void setSendConfigListener(ISendConfigListener listener) {
        this.sendConfigListener = listener;
    }

    public boolean isConfigurating() {
        return configurating && !finished;
    }

    /**
     * Plays the packet once on a worker thread, then tells the listener.
     */
    public synchronized void startConfig(String code, String ssid, String password, String userId) {
        if (finished) {
            return;
        }
        stopSending();
        configurating = true;
        final byte[] pcm = encode(buildPacket(code, ssid, password, userId));
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(pcm);
            }
        }, "SoundWaveSend");
        sendThread.start();
    }

    /** Ends the session: stops playing, and the device's answer is no longer accepted. */
    public synchronized void stopConfig() {
        configurating = false;
        stopSending();
    }

    /** Releases the configurator; it plays nothing after this. */
    public synchronized void finish() {
        stopConfig();
        finished = true;
        sendConfigListener = null;
    }

    private void stopSending() {
        Thread thread = sendThread;
        sendThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void play(byte[] pcm) {
        AudioPlayer audioPlayer = new AudioPlayer();
        try {
            audioPlayer.start(sampleRate);
            int chunk = sampleRate / 10 * 2;
            for (int offset = 0; offset < pcm.length && !Thread.currentThread().isInterrupted(); offset += chunk) {
                audioPlayer.write(pcm, offset, Math.min(chunk, pcm.length - offset));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "play", e);
            return;
        } finally {
            audioPlayer.stop();
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ISendConfigListener listener = sendConfigListener;
                if (listener != null && configurating) {
                    listener.onSendConfigFinish();
                }
            }
        });
    }

    /** code, SSID, password and user id separated by '\n', then the sum of the bytes. */
    static byte[] buildPacket(String code, String ssid, String password, String userId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] parts = {code, ssid, password, userId};
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                out.write(SEPARATOR);
            }
            byte[] bytes = (parts[i] == null ? "" : parts[i]).getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }
        byte[] data = out.toByteArray();
        if (data.length > maxPayloadLength) {
            Log.w(TAG, protocolName + ": packet of " + data.length + " bytes is longer than " + maxPayloadLength);
        }
        byte[] packet = new byte[data.length + 1];
        System.arraycopy(data, 0, packet, 0, data.length);
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xff;
        }
        packet[data.length] = (byte) sum;
        return packet;
    }

    /** 16-bit little-endian PCM: start tone, two nibble tones per byte (high first), end tone. */
    byte[] encode(byte[] packet) {
        int samplesPerTone = sampleRate * toneMillis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream((packet.length * 2 + 2) * samplesPerTone * 2);
        tone(out, START_FREQUENCY, samplesPerTone);
        for (byte b : packet) {
            tone(out, BASE_FREQUENCY + ((b >> 4) & 0x0f) * FREQUENCY_STEP, samplesPerTone);
            tone(out, BASE_FREQUENCY + (b & 0x0f) * FREQUENCY_STEP, samplesPerTone);
        }
        tone(out, END_FREQUENCY, samplesPerTone);
        return out.toByteArray();
    }

    private void tone(ByteArrayOutputStream out, int frequency, int samples) {
        int fade = Math.max(1, samples / 10);
        for (int i = 0; i < samples; i++) {
            double envelope = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
            short value = (short) (Math.sin(2 * Math.PI * frequency * i / sampleRate) * 30000 * envelope);
            out.write(value & 0xff);
            out.write((value >> 8) & 0xff);
        }
    }
}
