/*
 * On click, requests camera info and builds the security screen intent. It uses
 * ActivitySecurityNew2 when VersionUtil reports a major version of at least two for
 * AppState.serialNumber, and ActivitySecurityNew otherwise.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.security.ActivitySecurityNew;
import com.quadanex.cleanrobot.ui.security.ActivitySecurityNew2;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.VersionUtil;

class SecurityClickListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    SecurityClickListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NativeCaller.DeviceCameraInfo(AppState.cleanMode);
        Intent intent = null;
        if (VersionUtil.isMajorVersionAtLeastTwo(AppState.serialNumber)) {
            intent = new Intent(this.activity.context, ActivitySecurityNew2.class);
        } else {
            intent = new Intent(this.activity.context, ActivitySecurityNew.class);
        }
        // The current device travels as the "device" extra. The intent is only stored in
        // securityIntent; nothing here starts it.
        intent.putExtra("device", this.activity.currentDevice);
        this.activity.securityIntent = intent;
    }
}
