/*
 * Toasts a resolution-change failure message on the center activity. DpiSelectListener posts it
 * through runOnUiThread so the toast is shown on the UI thread.
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class DpiErrorRunnable implements Runnable {
    private final DpiSelectListener holder;
    private final String message;

    DpiErrorRunnable(DpiSelectListener holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(holder.center, "" + message);
    }
}
