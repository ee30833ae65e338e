package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.AppState;

import java.util.List;

/**
 * OK of the confirm dialog: asks the device for a restart (3034); the reply is shown by SettingApplyRunnable.
 */
class RestartConfirmListener implements View.OnClickListener {
    final ActivityDeviceSetting setting;

    RestartConfirmListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add(AppState.cleanMode + "");
        NativeCallHelper.getInstance().sendCommand(setting, 3034, args);
    }
}
