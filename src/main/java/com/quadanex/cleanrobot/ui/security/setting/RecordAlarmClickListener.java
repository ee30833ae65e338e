/*
 * Clicking sends record mode 1 to setRecordMode for the current device; RecordModeUpdater labels 1
 * as alarm recording.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class RecordAlarmClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    RecordAlarmClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setRecordMode(activity.deviceId, 1);
    }
}
