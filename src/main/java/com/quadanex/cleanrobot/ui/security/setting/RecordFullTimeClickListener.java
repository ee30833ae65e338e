/*
 * Clicking sends record mode 2 to setRecordMode for the current device; RecordModeUpdater labels 2
 * as full-time recording.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class RecordFullTimeClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    RecordFullTimeClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setRecordMode(activity.deviceId, 2);
    }
}
