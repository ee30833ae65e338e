/*
 * Disable button of the motion detection dialog: sends sensitivity level 0 for the activity's
 * current deviceId.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class MotionDisableClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    MotionDisableClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMotionDetectionLevel(activity.deviceId, 0);
    }
}
