/*
 * Clicking asks setVideoResolution for code 0 on the current device; ResolutionUpdater shows 0 as
 * the SD label.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class ResolutionSdClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    ResolutionSdClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setVideoResolution(activity.deviceId, (short) 0);
    }
}
