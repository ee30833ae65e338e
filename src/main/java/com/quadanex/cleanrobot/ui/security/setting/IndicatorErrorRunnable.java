/*
 * Toasts the failure text of a status-indicator change on the UI thread; the empty-string prefix
 * shows a null message as the text null.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class IndicatorErrorRunnable implements Runnable {

    final IndicatorSettingListener listener;
    final String msg;

    IndicatorErrorRunnable(IndicatorSettingListener listener, String msg) {
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void run() {

        ToastUtil.showToast(listener.activity, "" + msg);
    }
}
