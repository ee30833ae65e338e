/*
 * Sets needWifiCheck on the activity before opening the system Wi-Fi settings screen, so the flag
 * is already true when the user comes back.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsButtonClickListener implements android.view.View.OnClickListener {

    private final ActivityDeviceConnect activity;

    WifiSettingsButtonClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needWifiCheck = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
