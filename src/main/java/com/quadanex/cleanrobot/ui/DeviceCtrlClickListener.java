/*
 * Handles the OK button of the device-control dialog by opening the device list screen.
 */
package com.quadanex.cleanrobot.ui;

import android.content.Intent;
import android.view.View;

import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.mivevo.log.Logger;

class DeviceCtrlClickListener implements View.OnClickListener{
    private final BaseActivity activity;

    DeviceCtrlClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(activity.tag, "OnClickListener showDeviceCtrlDialog");
        Intent intent = new Intent(activity.context, ActivityDeviceList.class);
        // If a device list activity is already in the task, CLEAR_TOP closes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
