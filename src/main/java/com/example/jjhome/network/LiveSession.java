package com.example.jjhome.network;

/** The live view now running (one at a time): its channel count and device id. */
public class LiveSession {
    private static int channels;
    private static String deviceId;
    private static boolean active;

    public static synchronized void begin(int channelCount, String id) {
        channels = channelCount;
        deviceId = id;
        active = true;
    }

    public static synchronized void end() {
        active = false;
        channels = 0;
        deviceId = null;
    }
}
