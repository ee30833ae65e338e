package com.quadanex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

import java.util.List;

/**
 * OK of the nickname dialog. Special characters are filtered out; an empty name, or one longer
 * than 32 bytes, keeps the dialog open with a toast. Otherwise the name is sent (2023) and kept
 * in deviceName until the reply.
 */
class NickNameConfirmListener implements View.OnClickListener {
    final ActivityDeviceSetting setting;

    NickNameConfirmListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        String name = setting.stringFilter(setting.nickNameDialog.getText());
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.setting_nick_name_hint));
            return;
        }
        if (name.getBytes().length > 32) {
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.name_length_limit));
            return;
        }
        setting.nickNameDialog.dismiss();
        setting.deviceName = name;
        List<String> args = NativeCallHelper.getInstance().createArgs();
        args.add(AppState.cleanMode + "");
        args.add(name);
        NativeCallHelper.getInstance().sendCommand(setting, 2023, args);
    }
}
