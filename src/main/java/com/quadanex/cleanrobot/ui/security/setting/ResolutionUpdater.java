/*
 * Runs on the UI thread after a resolution change succeeds. It toasts the raw reply, then sets
 * resolutionText and the cached settingDpi value from the code that was requested. This uses the
 * same code mapping as the query path in ConfigQueryListener.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

class ResolutionUpdater implements Runnable {
    final ResolutionSettingListener listener;
    final Object result;

    ResolutionUpdater(ResolutionSettingListener listener, Object result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // The reply is converted by concatenation, so a null reply is toasted as the text null.
        ToastUtil.showToast(listener.activity, result + "");
        // 1 gives the HD label and 0 the SD label; 2 or any other code falls to the smooth label.
        if (listener.resolution == 1) {
            listener.activity.resolutionText.setText(listener.activity.getString(R.string.security_setting_resolution_h));
            // settingDpi stores the localized label, not the numeric code, so readers get display
            // text.
            SharePrefUtil.putString("settingDpi", listener.activity.getString(R.string.security_setting_resolution_h));
        } else if (listener.resolution == 0) {
            listener.activity.resolutionText.setText(listener.activity.getString(R.string.security_setting_resolution_sd));
            SharePrefUtil.putString("settingDpi", listener.activity.getString(R.string.security_setting_resolution_sd));
        } else {
            listener.activity.resolutionText.setText(listener.activity.getString(R.string.security_setting_resolution_smooth));
            SharePrefUtil.putString("settingDpi", listener.activity.getString(R.string.security_setting_resolution_smooth));
        }
    }
}
