/*
 * Confirm button of the format dialog: on tap it asks the activity to format the SD card for its
 * current deviceId.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class FormatSdCardClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    FormatSdCardClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.formatSdCard(activity.deviceId);
    }
}
