package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.LogUtil;

/**
 * Applies a setting change only after the response reports success. Each switch is flipped to the
 * opposite state, and the new state is stored as 1 for on and 0 for off.
 */
class DeviceToggleRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceToggleRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        if (deviceSetting.response.getResult() == 0) {
            LogUtil.info("ActivityDeviceSetting", (new StringBuilder()).append("CURRENT  TYPE  =").append(deviceSetting.pendingSettingType).toString());
            // Type 8 is clean-continue, 5 is carpet turbo and 4 is history map. Other types change
            // nothing.
            switch (deviceSetting.pendingSettingType) {
                default:
                    break;

                case 8:
                    int k;
                    if (deviceSetting.cleanContinueSwitch.isChecked()) {
                        k = 0;
                        deviceSetting.cleanContinueSwitch.setChecked(false);
                    } else {
                        k = 1;
                        deviceSetting.cleanContinueSwitch.setChecked(true);
                    }
                    SpUtil.putInt(deviceSetting.context, "cleanRobot", "cleanContinue", k);
                    break;

                case 5:
                    int j;
                    if (deviceSetting.carpetTurboSwitch.isChecked()) {
                        j = 0;
                        deviceSetting.carpetTurboSwitch.setChecked(false);
                    } else {
                        j = 1;
                        deviceSetting.carpetTurboSwitch.setChecked(true);
                    }
                    SpUtil.putInt(deviceSetting.context, "cleanRobot", "carpetTurboEnable", j);
                    break;

                case 4:
                    int i;
                    if (deviceSetting.historyMapSwitch.isChecked()) {
                        i = 0;
                        deviceSetting.historyMapSwitch.setChecked(false);
                    } else {
                        i = 1;
                        deviceSetting.historyMapSwitch.setChecked(true);
                    }
                    SpUtil.putInt(deviceSetting.context, "cleanRobot", "historyMapEnable", i);
                    break;
            }
        } else {
            ToastUtil2.getInstance(deviceSetting.context).showToast(deviceSetting.getString(R.string.set_failed));
        }
        // Cleared after success, failure or an unknown type, so a later response is not matched to
        // this type.
        deviceSetting.pendingSettingType = 0;
    }
}
