package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class SettingClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    SettingClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Starts SD card formatting for this device with no further check here.
        activity.formatSdCard(activity.deviceId);
    }
}
