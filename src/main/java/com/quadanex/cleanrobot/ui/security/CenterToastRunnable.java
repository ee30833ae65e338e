/*
 * Shows a resolution-query failure as a toast on the center activity, posted through
 * runOnUiThread. Concatenating with "" turns a null message into the text "null".
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class CenterToastRunnable implements Runnable {
    private final DpiSettingListener holder;
    private final String message;

    CenterToastRunnable(DpiSettingListener holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(holder.center, "" + message);
    }
}
