/*
 * Click handler that calls startDeviceApScan(1) on the connect screen.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    ConnectClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startDeviceApScan(1);
    }
}
