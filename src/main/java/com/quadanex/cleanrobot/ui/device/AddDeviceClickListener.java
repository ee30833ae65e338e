/*
 * Click handler on the device list. It asks the native layer for camera info in the current clean
 * mode, then sends command 2014 with that mode appended as a string parameter.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

import java.util.List;

class AddDeviceClickListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    AddDeviceClickListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NativeCaller.DeviceCameraInfo(AppState.cleanMode);
        List<String> params = NativeCallHelper.getInstance().getParamList();
        params.add(AppState.cleanMode + "");
        NativeCallHelper.getInstance().sendCommand(this.activity, 2014, params);
        // Records on the activity that this request has been sent.
        this.activity.cameraIdRequested = true;
    }
}
