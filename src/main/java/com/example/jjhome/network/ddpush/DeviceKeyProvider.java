package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** This install's key for the push server: made once and kept in the app's preferences. */
public class DeviceKeyProvider {
    static final String PREFS = "yeepush";
    static final String KEY = "device_key";

    public static synchronized String getDeviceKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = prefs.getString(KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, key).apply();
        }
        return key;
    }
}
