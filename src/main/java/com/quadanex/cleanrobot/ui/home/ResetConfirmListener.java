package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.AppState;

import java.util.List;

/**
 * OK of the confirm dialog: asks the device for a factory reset (3014). Its reply restores the local defaults.
 */
class ResetConfirmListener implements View.OnClickListener {
    final ActivityDeviceSetting setting;

    ResetConfirmListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add(AppState.cleanMode + "");
        NativeCallHelper.getInstance().sendCommand(setting, 3014, args);
    }
}
