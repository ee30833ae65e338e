/*
 * Toasts the device's reply to a successful time-zone change on the UI thread, turning the reply
 * into text with an empty-string prefix.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class TimeZoneSuccessRunnable implements Runnable {

    final TimeZoneListener listener;
    final Object data;

    TimeZoneSuccessRunnable(TimeZoneListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {

        ToastUtil.showToast(listener.activity, "" + data);
    }
}
