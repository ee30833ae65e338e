/*
 * Applies a successful status-indicator change on the UI thread. It toasts the device's reply,
 * then sets the indicator label and saves the same text under settingIndicatorInfo in shared
 * preferences.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

class IndicatorStatusUpdateRunnable implements Runnable {

    final IndicatorSettingListener listener;
    final Object data;

    IndicatorStatusUpdateRunnable(IndicatorSettingListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {

        ToastUtil.showToast(listener.activity, "" + data);

        // The label follows the requested state, not the reply: 1 shows the open string, and any
        // other value, such as 0, shows the closed string.
        if (listener.state == 1) {
            listener.activity.statusIndicatorText.setText(listener.activity.getString(R.string.security_setting_status_open));
            SharePrefUtil.putString("settingIndicatorInfo", listener.activity.getString(R.string.security_setting_status_open));
        } else {
            listener.activity.statusIndicatorText.setText(listener.activity.getString(R.string.security_setting_status_close));
            SharePrefUtil.putString("settingIndicatorInfo", listener.activity.getString(R.string.security_setting_status_close));
        }

    }
}
