package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class ErrorToastRunnable implements Runnable {
    final ResolutionSettingListener listener;
    final String message;

    ErrorToastRunnable(ResolutionSettingListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // The empty-string prefix makes a null message show as "null".
        ToastUtil.showToast(listener.activity, "" + message);
    }
}
