/*
 * Click handler that passes level 3 and the current device ID to setMotionDetectionLevel;
 * MotionSettingUpdateRunnable maps 3 to its _h label.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class MotionHighClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    MotionHighClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMotionDetectionLevel(activity.deviceId, 3);
    }
}
