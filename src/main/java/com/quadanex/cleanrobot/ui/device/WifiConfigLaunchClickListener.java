/*
 * Click listener that starts the Wi-Fi config activity from the device-connect screen with
 * FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is reused and those above it close.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.view.View;

class WifiConfigLaunchClickListener implements android.view.View.OnClickListener {

    private final ActivityDeviceConnect activity;

    WifiConfigLaunchClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivityWifiConfig.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
