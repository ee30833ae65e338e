/*
 * Handles a click by sending the auto-clean command with the current clean mode and argument 0,
 * then closing the ActivitySecurityNew screen it holds.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

class SecurityFinishListener implements View.OnClickListener {
    final ActivitySecurityNew activity;

    SecurityFinishListener(ActivitySecurityNew activityVar) {
        this.activity = activityVar;
    }

    @Override
    public void onClick(View view) {
        NativeCaller.DeviceAutoClean(AppState.cleanMode, 0);
        activity.finish();
    }
}
