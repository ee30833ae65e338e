/*
 * Opens ActivityConfigTip when a device type is picked. First it sets the global
 * AppState.isLoggedIn to false for the first row and to true for any other row, so later screens
 * read the choice from AppState.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.utils.AppState;

class DeviceTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityDeviceType activity;

    DeviceTypeItemClickListener(ActivityDeviceType activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l)
    {
        if (position == 0) {
            AppState.isLoggedIn = false;
        } else {
            AppState.isLoggedIn = true;
        }
        activity.startActivity(new Intent(activity.context, ActivityConfigTip.class));
    }
}
