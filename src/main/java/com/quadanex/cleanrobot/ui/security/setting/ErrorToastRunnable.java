/*
 * Shows a failure message as a toast on the activity taken from whichever of the three listener
 * types built it; those listeners post it with runOnUiThread.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class ErrorToastRunnable implements Runnable {

    final ActivitySecuritySetting activity;
    final String message;

    ErrorToastRunnable(FormatSdCardListener listener, String message) {
        this.activity = listener.activity;
        this.message = message;
    }

    ErrorToastRunnable(ResolutionSettingListener listener, String message) {
        this.activity = listener.activity;
        this.message = message;
    }

    ErrorToastRunnable(PasswordModifyListener listener, String message) {
        this.activity = listener.activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Appending "" turns a null message into the text "null".
        ToastUtil.showToast(activity, message + "");
    }
}
