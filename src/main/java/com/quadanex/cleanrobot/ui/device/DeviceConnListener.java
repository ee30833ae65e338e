/*
 * Connection listener for the device list whose start, success, failure and finish callbacks are
 * all empty, so connection events cause no reaction.
 */
package com.quadanex.cleanrobot.ui.device;

import com.jjhome.master.http.OnConnListener;

class DeviceConnListener implements OnConnListener {
    final ActivityDeviceList activity;

    DeviceConnListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String resultStr) {
    }

    @Override
    public void onFailure(int code, String errorMsg) {
    }

    @Override
    public void onFinish() {
    }
}
