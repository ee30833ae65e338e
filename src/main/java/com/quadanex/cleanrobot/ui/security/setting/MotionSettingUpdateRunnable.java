/*
 * Applies a successful motion-detection change on the UI thread. It toasts the reply, then sets
 * the motion label from the requested level and saves the same text under settingMove in shared
 * preferences.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

class MotionSettingUpdateRunnable implements Runnable {

    final MotionSettingListener listener;
    final Object data;

    MotionSettingUpdateRunnable(MotionSettingListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        // The reply is toasted as text, so a null reply appears as null.
        ToastUtil.showToast(listener.activity, "" + data);

        // Levels 3, 2 and 1 map to the _h, _m and _l motion strings; the label comes from the
        // level, not from the reply data.
        switch (listener.level) {
            case 3:
                listener.activity.motionDetectionText.setText(listener.activity.getString(R.string.security_setting_motion_detection_h));
                SharePrefUtil.putString("settingMove", listener.activity.getString(R.string.security_setting_motion_detection_h));
                break;
            case 2:
                listener.activity.motionDetectionText.setText(listener.activity.getString(R.string.security_setting_motion_detection_m));
                SharePrefUtil.putString("settingMove", listener.activity.getString(R.string.security_setting_motion_detection_m));
                break;
            case 1:
                listener.activity.motionDetectionText.setText(listener.activity.getString(R.string.security_setting_motion_detection_l));
                SharePrefUtil.putString("settingMove", listener.activity.getString(R.string.security_setting_motion_detection_l));
                break;
            // Any other level, such as 0 or 4, shows and stores the video-mode disable string
            // instead.
            default:
                listener.activity.motionDetectionText.setText(listener.activity.getString(R.string.security_setting_video_mode_disable));
                SharePrefUtil.putString("settingMove", listener.activity.getString(R.string.security_setting_video_mode_disable));
                break;
        }
    }
}
