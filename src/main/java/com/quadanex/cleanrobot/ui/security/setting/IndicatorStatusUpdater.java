/*
 * Shows the status indicator state from a query reply, on the UI thread, in statusIndicatorText.
 * The same localized text is cached under settingIndicatorInfo.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

class IndicatorStatusUpdater implements Runnable {
    final ConfigQueryListener listener;
    final int status;

    IndicatorStatusUpdater(ConfigQueryListener listener, int status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public void run() {
        // Only 1 counts as on; 0, 2 or any other value shows and stores the closed text.
        if (status == 1) {
            listener.activity.statusIndicatorText.setText(listener.activity.getString(R.string.security_setting_status_open));
            SharePrefUtil.putString("settingIndicatorInfo", listener.activity.getString(R.string.security_setting_status_open));
        } else {
            listener.activity.statusIndicatorText.setText(listener.activity.getString(R.string.security_setting_status_close));
            SharePrefUtil.putString("settingIndicatorInfo", listener.activity.getString(R.string.security_setting_status_close));
        }
    }
}
