/*
 * Toasts the failure text of a time-zone change on the UI thread; the empty-string prefix shows a
 * null message as the text null.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class TimeZoneErrorRunnable implements Runnable {

    final TimeZoneListener listener;
    final String msg;

    TimeZoneErrorRunnable(TimeZoneListener listener, String msg) {
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void run() {

        ToastUtil.showToast(listener.activity, "" + msg);
    }
}
