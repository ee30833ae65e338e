/*
 * Click handler that passes level 2 and the current device ID to setMotionDetectionLevel;
 * MotionSettingUpdateRunnable maps 2 to its _m label.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class MotionMidClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    MotionMidClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMotionDetectionLevel(activity.deviceId, 2);
    }
}
