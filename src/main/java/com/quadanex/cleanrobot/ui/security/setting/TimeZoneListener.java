/*
 * Handles the reply to a time-zone change. On success it toasts the reply on the UI thread and
 * then queries the zone again; on failure it toasts the error text.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.ISettingListener;

class TimeZoneListener implements ISettingListener {

    final ActivitySecuritySetting activity;

    TimeZoneListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int type, final Object data) {

        Log.d("Robot/SecuritySetting", "设置设备时区：" + data);

        // The follow-up query sends its result to settingListener rather than to this listener.
        activity.runOnUiThread(new TimeZoneSuccessRunnable(this, data));

        // 查询设备时区
        DeviceUtils.searchTimeZone(activity.deviceId, activity.settingListener);
    }

    @Override
    public void onFailure(final String msg) {
        Log.d("Robot/SecuritySetting", "设置设备时区：" + msg);

        activity.runOnUiThread(new TimeZoneErrorRunnable(this, msg));
    }
}
