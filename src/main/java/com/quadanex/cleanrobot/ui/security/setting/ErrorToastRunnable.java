package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class ErrorToastRunnable implements Runnable {

    final FormatSdCardListener listener;
    final String message;

    ErrorToastRunnable(FormatSdCardListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // Concatenation with "" turns a null message into the text "null".
        ToastUtil.showToast(listener.activity, message + "");
    }
}
