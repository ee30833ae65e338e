/*
 * Click handler that passes level 1 and the current device ID to setMotionDetectionLevel;
 * MotionSettingUpdateRunnable maps 1 to its _l label.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class MotionLowClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    MotionLowClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.setMotionDetectionLevel(activity.deviceId, 1);
    }
}
