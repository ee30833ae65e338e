package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.AppState;

import java.util.List;

/**
 * OK of the upgrade prompt: shows the upgrade progress dialog and tells the device to install the
 * new firmware (3023).
 */
class UpgradeConfirmListener implements View.OnClickListener {
    final ActivityDeviceSetting setting;

    UpgradeConfirmListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.showUpdateDialog();
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add(AppState.cleanMode + "");
        NativeCallHelper.getInstance().sendCommand(setting, 3023, args);
    }
}
