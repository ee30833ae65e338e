/*
 * Clicking sends record mode 0 to setRecordMode for the current device; RecordModeUpdater labels 0
 * as the disabled mode.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class RecordDisableClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    RecordDisableClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setRecordMode(activity.deviceId, 0);
    }
}
