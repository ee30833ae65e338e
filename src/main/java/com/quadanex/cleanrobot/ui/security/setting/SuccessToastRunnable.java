/*
 * Shows the format result as a toast on the listener's activity. The value is turned into text by
 * appending "", so null shows as "null".
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class SuccessToastRunnable implements Runnable {

    final FormatSdCardListener listener;
    final Object message;

    SuccessToastRunnable(FormatSdCardListener listener, Object message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(listener.activity, message + "");
    }
}
