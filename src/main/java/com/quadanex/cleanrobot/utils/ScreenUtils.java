package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, from the display metrics of the context's resources.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
