/*
 * Runs on the UI thread after a record mode change. It toasts the raw result, then sets
 * videoModeText and the cached settingRecode value from holder.recordMode. The label shows the
 * mode that was requested, not one read back from the device.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

class RecordModeUpdater implements Runnable {
    final RecordModeHolder holder;
    final Object result;

    RecordModeUpdater(RecordModeHolder holder, Object result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        // The result is converted with string concatenation, so a null result is toasted as the
        // text null.
        ToastUtil.showToast(holder.setting, result + "");
        // 2 gives the full-time label and 1 the alarm-recording label; 0 or any other value falls
        // to the disabled label.
        if (holder.recordMode == 2) {
            holder.setting.videoModeText.setText(holder.setting.getString(R.string.security_setting_video_mode_full_time));
            // A localized label is stored here, whereas a config query stores the numeric mode
            // under the same key.
            SharePrefUtil.putString("settingRecode", holder.setting.getString(R.string.security_setting_video_mode_full_time));
        } else if (holder.recordMode == 1) {
            holder.setting.videoModeText.setText(holder.setting.getString(R.string.security_setting_video_mode_alarm_recording));
            SharePrefUtil.putString("settingRecode", holder.setting.getString(R.string.security_setting_video_mode_alarm_recording));
        } else {
            holder.setting.videoModeText.setText(holder.setting.getString(R.string.security_setting_video_mode_disable));
            SharePrefUtil.putString("settingRecode", holder.setting.getString(R.string.security_setting_video_mode_disable));
        }
    }
}
