/*
 * Receives device-info results from the network callback and passes each to the UI thread. A type
 * 2001 success becomes a DeviceInfoUpdateRunnable, and a failure becomes a
 * DeviceInfoErrorRunnable.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MyDeviceInfo;

class DeviceInfoListener implements ISettingListener {

    final ActivitySecurityDeviceInfo activity;

    DeviceInfoListener(ActivitySecurityDeviceInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int type, final Object data) {

        switch (type) {
            case 2001:
                // Only type 2001 is treated as device info, so this cast relies on that type
                // carrying a MyDeviceInfo; other success types are ignored.
                MyDeviceInfo info = (MyDeviceInfo) data;

                activity.runOnUiThread(new DeviceInfoUpdateRunnable(this, info));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(final String msg) {
        activity.runOnUiThread(new DeviceInfoErrorRunnable(this, msg));
    }
}
