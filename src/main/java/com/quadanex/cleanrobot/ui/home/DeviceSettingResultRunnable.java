/*
 * Reports the outcome of a settings change held in deviceSetting.response, which must be set
 * before this runs. On result 0 it sends command 3030 with no parameters and shows the success
 * toast; any other result shows only the failure toast.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceSettingResultRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceSettingResultRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        if (deviceSetting.response.getResult() == 0) {
            NativeCallHelper.getInstance().sendCommand(deviceSetting.context, 3030, null);
            ToastUtil2.getInstance(deviceSetting.context).showToast(deviceSetting.getString(R.string.set_success));
            return;
        } else {
            ToastUtil2.getInstance(deviceSetting.context).showToast(deviceSetting.getString(R.string.set_failed));
            return;
        }
    }
}
