/*
 * Click handler that shows a loading indicator with three times the base timeout, then sends a
 * device upgrade request whose reply goes to settingListener.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.ui.BaseActivity;

class UpgradeClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    UpgradeClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingWithTimeout(BaseActivity.timeoutMillis*3);
        DeviceUtils.requestDeviceUpgrade(activity.deviceId, activity.settingListener);
    }
}
