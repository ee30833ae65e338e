/*
 * Toasts the failure text of a motion-detection change on the UI thread; the empty-string prefix
 * shows a null message as the text null.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class MotionSettingErrorRunnable implements Runnable {

    final MotionSettingListener listener;
    final String msg;

    MotionSettingErrorRunnable(MotionSettingListener listener, String msg) {
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void run() {
        ToastUtil.showToast(listener.activity, "" + msg);
    }
}
