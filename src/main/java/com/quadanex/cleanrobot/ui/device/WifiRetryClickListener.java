package com.quadanex.cleanrobot.ui.device;

import android.view.View;

/**
 * "Try again" of the Wi-Fi timeout dialog: scans for the device's access point once more.
 */
class WifiRetryClickListener implements View.OnClickListener {

    private final ActivityDeviceConnect activity;

    WifiRetryClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDeviceApScan(1);
    }
}
