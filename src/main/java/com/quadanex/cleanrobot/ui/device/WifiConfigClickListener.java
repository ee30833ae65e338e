/*
 * Click listener for the Wi-Fi config screen that calls its openAppSettings method whenever the
 * view is clicked.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class WifiConfigClickListener implements android.view.View.OnClickListener {

    private final ActivityWifiConfig activity;

    WifiConfigClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppSettings();
    }
}
