package com.quadanex.cleanrobot.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadanex.cleanrobot.application.RobotApplication;

/**
 * Preferences of the camera side (cloud credentials, camera settings), kept in one file and
 * reached without a Context through the application.
 */
public class SharePrefUtil {
    private static final String FILE = "camera_config";

    private static SharedPreferences prefs() {
        return RobotApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolen(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
