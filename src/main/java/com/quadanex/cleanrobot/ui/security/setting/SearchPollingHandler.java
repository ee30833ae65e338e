/*
 * Polls the device for several settings, each in its own loop keyed by message code: 2007 video
 * resolution, 2101 status indicator, 2043 Wi-Fi, 2061 upgrade and 2017 time zone. Each message
 * sends its query to the activity's shared settingListener and posts the same code again 500 ms
 * later on the activity's handler. A loop therefore runs until other code removes that code from
 * the handler; unknown codes are ignored.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.jjhome.network.DeviceUtils;

/**
 * 轮询查询一些状态值
 */
class SearchPollingHandler extends Handler {

    final ActivitySecuritySetting activity;

    SearchPollingHandler(ActivitySecuritySetting activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 2007:
                Log.i("Robot/SecuritySetting", "searchVideoDpi: ---->>>");

                // Results arrive at settingListener, not here; this handler only drives the
                // timing.
                DeviceUtils.searchVideoDpi(activity.deviceId, activity.settingListener);

                // When the activity's handler is null, nothing is rescheduled, so that loop ends
                // after this query.
                if (activity.handler != null) {
                    // Removing before posting again keeps one pending message per code, so a
                    // duplicate message cannot double the query rate.
                    activity.handler.removeMessages(2007);
                    activity.handler.sendEmptyMessageDelayed(2007, 500L);
                }
                break;


            case 2101:
                Log.i("Robot/SecuritySetting", "sendSearchStatusIndicator: ---->>>");

                DeviceUtils.sendSearchStatusIndicator(activity.deviceId, activity.settingListener);

                if (activity.handler != null) {
                    activity.handler.removeMessages(2101);
                    activity.handler.sendEmptyMessageDelayed(2101, 500L);
                }
                break;

            case 2043:
                Log.i("Robot/SecuritySetting", "searchDeviceWifi: ---->>>");

                DeviceUtils.searchDeviceWifi(activity.deviceId, activity.settingListener);

                if (activity.handler != null) {
                    activity.handler.removeMessages(2043);
                    activity.handler.sendEmptyMessageDelayed(2043, 500L);
                }
                break;
            case 2061:
                Log.i("Robot/SecuritySetting", "searchDeviceUpgrade: ---->>>");

                DeviceUtils.searchDeviceUpgrade(activity.deviceId, activity.settingListener);

                if (activity.handler != null) {
                    activity.handler.removeMessages(2061);
                    activity.handler.sendEmptyMessageDelayed(2061, 500L);
                }
                break;
            case 2017:
                Log.i("Robot/SecuritySetting", "searchTimeZone: ---->>>");

                DeviceUtils.searchTimeZone(activity.deviceId, activity.settingListener);

                if (activity.handler != null) {
                    activity.handler.removeMessages(2017);
                    activity.handler.sendEmptyMessageDelayed(2017, 500L);
                }
                break;

            default:
                break;
        }
    }
}
