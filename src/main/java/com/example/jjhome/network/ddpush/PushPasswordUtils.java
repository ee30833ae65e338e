package com.example.jjhome.network.ddpush;

import android.content.Context;

/** The push account password kept in the app's preferences ("" when none was stored). */
public class PushPasswordUtils {
    static final String KEY = "push_password";

    public static String getPassword(Context context) {
        return context.getSharedPreferences(DeviceKeyProvider.PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
