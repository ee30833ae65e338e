/*
 * Clicking asks setVideoResolution for code 1 on the current device; ResolutionUpdater shows 1 as
 * the HD label.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class ResolutionHdClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    ResolutionHdClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setVideoResolution(activity.deviceId, (short) 1);
    }
}
