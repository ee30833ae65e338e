/*
 * Opens the system location settings from ActivityWifiConfig, started for a result with request
 * code 2, which the returning result carries.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenLocationSettingsClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    OpenLocationSettingsClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 2);
    }
}
