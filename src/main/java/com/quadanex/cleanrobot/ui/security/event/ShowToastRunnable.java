/*
 * Shows the given message as a toast on the callback's activity, and EventListCallback posts it to
 * the UI thread.
 */
package com.quadanex.cleanrobot.ui.security.event;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class ShowToastRunnable implements Runnable {
    final EventListCallback callback;
    final String message;

    ShowToastRunnable(EventListCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(this.callback.activity, this.message);
    }
}
