/*
 * After an upgrade-start reply, calls dismissLoadingAndCancelTimeout on the activity and then
 * toasts the raw reply, so a null reply shows as null.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class UpgradeResultUpdater implements Runnable {
    final ConfigQueryListener listener;
    final Object result;

    UpgradeResultUpdater(ConfigQueryListener listener, Object result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.activity.dismissLoadingAndCancelTimeout();
        ToastUtil.showToast(listener.activity, result + "");
    }
}
