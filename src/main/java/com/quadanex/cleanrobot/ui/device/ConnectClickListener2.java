/*
 * Click listener that asks the owning device-connect activity to show its manual Wi-Fi dialog; it
 * holds no state of its own.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class ConnectClickListener2 implements android.view.View.OnClickListener {

    private final ActivityDeviceConnect activity;

    ConnectClickListener2(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWifiManualDialog();
    }
}
