package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.AppState;

import java.util.List;

/**
 * OK of the confirm dialog: asks the device for a zero calibration (3025); the reply is shown by DeviceInfoResultRunnable.
 */
class ZeroConfirmListener implements View.OnClickListener {
    final ActivityDeviceSetting setting;

    ZeroConfirmListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add(AppState.cleanMode + "");
        NativeCallHelper.getInstance().sendCommand(setting, 3025, args);
    }
}
