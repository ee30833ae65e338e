/*
 * Click handler whose only action is calling the activity's setTimeZone for the current device ID.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class SettingClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    SettingClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Sends the phone's time zone to this device.
        activity.setTimeZone(activity.deviceId);
    }
}
