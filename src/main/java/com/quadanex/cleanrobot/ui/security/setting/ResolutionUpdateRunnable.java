/*
 * Applies a queried video resolution on the UI thread by setting the resolution label and saving
 * the same text under settingDpi in shared preferences.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

class ResolutionUpdateRunnable implements Runnable {

    final ConfigQueryListener listener;
    final int progress;

    ResolutionUpdateRunnable(ConfigQueryListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {

        // Value 1 maps to the _h string and 0 maps to the _sd string. Every other value, such as 2
        // or -1, falls through to the _smooth string.
        if (progress == 1) {
            listener.activity.resolutionText.setText(listener.activity.getString(R.string.security_setting_resolution_h));
            SharePrefUtil.putString("settingDpi", listener.activity.getString(R.string.security_setting_resolution_h));
        } else if (progress == 0) {
            listener.activity.resolutionText.setText(listener.activity.getString(R.string.security_setting_resolution_sd));
            SharePrefUtil.putString("settingDpi", listener.activity.getString(R.string.security_setting_resolution_sd));
        } else {
            listener.activity.resolutionText.setText(listener.activity.getString(R.string.security_setting_resolution_smooth));
            SharePrefUtil.putString("settingDpi", listener.activity.getString(R.string.security_setting_resolution_smooth));
        }
    }
}
