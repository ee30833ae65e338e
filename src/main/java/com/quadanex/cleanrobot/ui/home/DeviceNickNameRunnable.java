/*
 * Applies the result of a nickname change on the device settings screen. A zero result in
 * deviceSetting.response, which must be set before this runs, shows the success toast and puts the
 * new name in place; any other result shows only the failure toast.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeviceNickNameRunnable implements Runnable {
    final ActivityDeviceSetting deviceSetting;

    DeviceNickNameRunnable(ActivityDeviceSetting activitydevicesetting) {
        deviceSetting = activitydevicesetting;
    }

    @Override
    public void run() {
        if (deviceSetting.response.getResult() == 0) {
            ToastUtil2.getInstance(deviceSetting.context).showToast(deviceSetting.getString(R.string.setting_nick_name_success));
            // The new name is stored in AppState.sessionId as well as shown in nickNameText.
            AppState.sessionId = deviceSetting.deviceName;
            deviceSetting.nickNameText.setText(deviceSetting.deviceName);
        } else {
            ToastUtil2.getInstance(deviceSetting.context).showToast(deviceSetting.getString(R.string.setting_nick_name_failed));
        }
    }
}
