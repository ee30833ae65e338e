/*
 * Opens the system Wi-Fi settings after marking needWifiCheck on the activity; it behaves exactly
 * like WifiSettingsButtonClickListener.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements android.view.View.OnClickListener {

    private final ActivityDeviceConnect activity;

    WifiSettingsClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needWifiCheck = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
