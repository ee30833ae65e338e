/*
 * Shows short toasts through one shared instance. A new message cancels the visible toast, and a
 * repeat of the same text within 500 ms is dropped.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    private Context appContext;
    private String lastMessage = "";
    private long lastShowTime = 0;
    private long currentTime = 0;

    private Toast toast = null;

    public static ToastUtil2 instance;

    private ToastUtil2(Context mcontext) {
        appContext = mcontext;
    }

    /**
     * Creates the instance lazily on the first call. Later calls ignore their context and keep the
     * first one, and creation is not synchronized.
     */
    public static ToastUtil2 getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil2(context);
        }
        return instance;
    }

    public void showToast(String text) {
        if (toast == null) {
            lastMessage = text;
            lastShowTime = System.currentTimeMillis();
            toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        } else {
            currentTime = System.currentTimeMillis();
            // A repeat is dropped and lastMessage is cleared, so a third identical call is shown.
            // For example, "A" at 0 ms is shown, "A" at 200 ms is dropped, and "A" at 300 ms is
            // shown again.
            if (lastMessage.equals(text) && (currentTime - lastShowTime < 500)) {
                lastMessage = "";
                lastShowTime = System.currentTimeMillis();
                return;
            } else {
                toast.cancel();
                toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                lastMessage = text;
                lastShowTime = System.currentTimeMillis();
            }
        }
        toast.show();
    }
}
