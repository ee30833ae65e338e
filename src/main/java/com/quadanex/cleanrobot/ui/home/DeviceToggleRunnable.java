/*
 * Completes a switch change on the settings screen once the device reply in deviceSetting.response
 * is known. On result 0, the switch picked by operationType is flipped and its new state is saved;
 * otherwise the failure toast is shown and no switch moves. operationType is cleared at the end in
 * every case, so a later reply is not applied to an old operation.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;

class DeviceToggleRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceToggleRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        if (deviceSetting.response.getResult() == 0) {
            Logger.info("ActivityDeviceSetting", (new StringBuilder()).append("CURRENT  TYPE  =").append(deviceSetting.operationType).toString());
            // Type 5 is carpet turbo and 4 is history map. Other types change nothing.
            switch (deviceSetting.operationType) {
                default:
                    break;

                case 5:
                    int j;
                    // The switch is flipped only after the reply, so the saved value is the
                    // opposite of its state before: checked becomes 0 and unchecked becomes 1.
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
                    if (deviceSetting.memoryMapSwitch.isChecked()) {
                        i = 0;
                        deviceSetting.memoryMapSwitch.setChecked(false);
                    } else {
                        i = 1;
                        deviceSetting.memoryMapSwitch.setChecked(true);
                    }
                    SpUtil.putInt(deviceSetting.context, "cleanRobot", "historyMapEnable", i);
                    break;
            }
        } else {
            ToastUtil2.getInstance(deviceSetting.context).showToast(deviceSetting.getString(R.string.set_failed));
        }
        deviceSetting.operationType = 0;
    }
}
