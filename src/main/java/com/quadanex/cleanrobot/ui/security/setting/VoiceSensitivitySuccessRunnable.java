/*
 * Toasts the device's reply to a successful voice-sensitivity change on the UI thread, converting
 * the reply object to text with an empty-string prefix.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class VoiceSensitivitySuccessRunnable implements Runnable {

    final VoiceSensitivityListener listener;
    final Object data;

    VoiceSensitivitySuccessRunnable(VoiceSensitivityListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {

        ToastUtil.showToast(listener.activity, "" + data);
    }
}
