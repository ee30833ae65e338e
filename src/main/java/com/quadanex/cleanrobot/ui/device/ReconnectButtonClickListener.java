/*
 * Click listener that sends the user to the device list through goToDeviceList, the same call
 * ReconnectClickListener makes.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class ReconnectButtonClickListener implements android.view.View.OnClickListener {

    private final ActivityDeviceConnect activity;

    ReconnectButtonClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToDeviceList();
    }
}
