/*
 * Toasts the failure text of a voice-sensitivity change on the UI thread; the empty-string prefix
 * shows a null message as the text null.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class VoiceSensitivityErrorRunnable implements Runnable {

    final VoiceSensitivityListener listener;
    final String msg;

    VoiceSensitivityErrorRunnable(VoiceSensitivityListener listener, String msg) {
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void run() {

        ToastUtil.showToast(listener.activity, "" + msg);
    }
}
