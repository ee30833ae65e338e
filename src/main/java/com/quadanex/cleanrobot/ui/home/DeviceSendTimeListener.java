/*
 * On click, sends command 3029 to the device with three parameters in this order: the current time
 * in seconds, the mode given at construction and the string "true".
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;

import java.util.List;

class DeviceSendTimeListener implements View.OnClickListener {
    final int mode;
    final ActivityDeviceSetting deviceSetting;

    DeviceSendTimeListener(ActivityDeviceSetting activitydevicesetting, int i) {
        deviceSetting = activitydevicesetting;
        mode = i;
    }

    @Override
    public void onClick(View view) {
        List list = NativeCallHelper.getInstance().newParamList();
        // Milliseconds are divided down to whole seconds, so 12345678 ms gives "12345".
        list.add(String.valueOf(System.currentTimeMillis() / 1000L));
        list.add(String.valueOf(mode));
        list.add("true");
        NativeCallHelper.getInstance().sendCommand(deviceSetting, 3029, list);
    }
}
