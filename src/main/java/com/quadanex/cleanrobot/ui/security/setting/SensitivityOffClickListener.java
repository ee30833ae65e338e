/*
 * Click handler that passes voice sensitivity 0 and the current device ID to the activity's
 * setVoiceSensitivity.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class SensitivityOffClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    SensitivityOffClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setVoiceSensitivity(activity.deviceId, 0);
    }
}
