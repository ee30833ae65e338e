/*
 * Toasts a message on the UI thread for a configuration query, using the listener's activity as
 * the context; a null message shows as null.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class ToastMessageRunnable implements Runnable {

    final ConfigQueryListener listener;
    final String msg;

    ToastMessageRunnable(ConfigQueryListener listener, String msg) {
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void run() {
        ToastUtil.showToast(listener.activity, "" + msg);
    }
}
