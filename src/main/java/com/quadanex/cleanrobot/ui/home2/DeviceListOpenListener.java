/*
 * On click, opens the device list screen with the flag 0x4000000 added, then finishes the settings
 * screen so it does not stay below the list on the back stack.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;

import android.content.Intent;
import android.view.View;

import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;

class DeviceListOpenListener implements View.OnClickListener {
    final ActivityDeviceSetting deviceSetting;

    DeviceListOpenListener(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(deviceSetting, ActivityDeviceList.class);
        intent.addFlags(0x4000000);
        deviceSetting.startActivity(intent);
        deviceSetting.finish();
    }
}
