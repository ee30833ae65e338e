/*
 * Clicking asks setVideoResolution for code 2 on the current device; ResolutionUpdater shows 2 as
 * the smooth label.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class ResolutionSmoothClickListener implements View.OnClickListener {
    final ActivitySecuritySetting activity;

    ResolutionSmoothClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setVideoResolution(activity.deviceId, (short) 2);
    }
}
