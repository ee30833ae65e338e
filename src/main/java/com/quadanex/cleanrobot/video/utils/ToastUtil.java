/*
 * Shows a short toast with the given message, through one static helper that needs a context.
 */
package com.quadanex.cleanrobot.video.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast 工具类
 */

public class ToastUtil {

    //普通的toast
    public static void showToast(Context context, String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
