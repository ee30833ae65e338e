/*
 * Receives replies to device configuration queries and routes each by its integer code in
 * onSuccess. For each handled code it casts the payload to that code's entity type and reads one
 * value. It usually removes the pending handler message with the same code, and often caches the
 * value in SharePrefUtil. It then posts a small Runnable through runOnUiThread so the activity's
 * views change on the UI thread. Codes not listed fall through and are ignored. onFailure only
 * passes the failure text to ToastMessageRunnable.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MyDeviceVoiceSense;
import com.example.jjhome.network.entity.MyDeviceWifi;
import com.example.jjhome.network.entity.MyMoveInfo;
import com.example.jjhome.network.entity.MyRecodeMode;
import com.example.jjhome.network.entity.MyStatusIndicatorInfo;
import com.example.jjhome.network.entity.MyTimeZone;
import com.example.jjhome.network.entity.MyVideoDPI;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

/**
 * One instance serves every query code, so each case must cast o to the type its code delivers; a
 * mismatch throws ClassCastException inside the callback.
 */
class ConfigQueryListener implements ISettingListener {
    private static final String TAG = "Robot/SecuritySetting";

    /**
     * The activity whose handler, views, deviceId and settingListener the cases read; each posted
     * Runnable reaches the activity back through this field.
     */
    final ActivitySecuritySetting activity;

    ConfigQueryListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Object o) {
        Log.d(TAG, "配置查询结果 ---->  i : " + i);
        switch (i) {
            case 2007: // video resolution
                if (activity.handler != null) {
                    // Removing the message queued under the same code means a message posted for
                    // this query no longer runs once the reply has arrived.
                    activity.handler.removeMessages(2007);
                }
                MyVideoDPI myVideoDPI = (MyVideoDPI) o;
                // getResult() is read twice, once for each field, so both values come from the
                // same reply object.
                String resolution = myVideoDPI.getResult().resolution;
                short frameRate = myVideoDPI.getResult().frameRate;
                // An empty resolution string drops the reply. The UI gets the quality code the
                // client's label stands for: 1 HD, 0 SD, 2 smooth.
                if (TextUtils.isEmpty(resolution)) return;
                Log.d(TAG, resolution);
                int quality = "高清".equals(resolution) ? 1 : "标清".equals(resolution) ? 0 : 2;
                activity.runOnUiThread(new ResolutionUpdateRunnable(this, quality));
                break;
            case 2017: // time zone
                if (activity.handler != null) {
                    activity.handler.removeMessages(2017);
                }
                String szTimeZoneString = ((MyTimeZone) o).getResult().szTimeZoneString;
                if (TextUtils.isEmpty(szTimeZoneString)) return;
                // The raw zone text is cached before the label is updated, so it is kept even if
                // the activity goes away before the Runnable runs.
                SharePrefUtil.putString("settingTimeZone", szTimeZoneString);
                Log.d(TAG, szTimeZoneString);
                activity.runOnUiThread(new TimeZoneUpdater(this, szTimeZoneString));
                break;
            case 2025: // record mode
                if (activity.handler != null) {
                    activity.handler.removeMessages(2025);
                }
                int mode = ((MyRecodeMode) o).getResult().mode;
                // The mode is cached as its decimal string, e.g. 2 becomes "2"; RecordModeUpdater
                // later writes a localized label under this same key, so the stored form depends
                // on which one wrote last.
                SharePrefUtil.putString("settingRecode", "" + mode);
                Log.d(TAG, mode + "");
                activity.runOnUiThread(new FirstValueTextRunnable(this, mode));
                break;
            case 2029: // motion detection
                if (activity.handler != null) {
                    activity.handler.removeMessages(2029);
                }
                int sensitivity0 = ((MyMoveInfo) o).getResult().sensitivity;
                Log.d(TAG, sensitivity0 + "");
                SharePrefUtil.putString("settingMove", "" + sensitivity0);
                activity.runOnUiThread(new SecondValueTextRunnable(this, sensitivity0));
                break;
            case 2061: // upgrade availability
                if (activity.handler != null) {
                    activity.handler.removeMessages(2061);
                }
                // The payload must be a boxed Integer here; a null payload throws
                // NullPointerException when unboxed.
                int upgradeStatus = (int) o;
                Log.e(TAG, "RESPONSE_SEARCH_DEVICE_UPGRADE onSuccess: " + upgradeStatus);
                activity.runOnUiThread(new UpgradeStatusUpdater(this, upgradeStatus));
                break;
            case 2063: // upgrade started
                activity.runOnUiThread(new UpgradeResultUpdater(this, o));
                // After the start reply is toasted, upgrade availability is queried again with
                // activity.settingListener, so the upgrade label can be refreshed.
                DeviceUtils.searchDeviceUpgrade(activity.deviceId, activity.settingListener);
                break;
            case 2043://查询wifi信息
                String ssid = ((MyDeviceWifi) o).getResult().ssid;
                Log.d(TAG, "ssid: " + ssid);
                // An empty SSID returns before caching, so the last saved SSID stays in
                // settingWifiSsid.
                if (TextUtils.isEmpty(ssid)) return;
                SharePrefUtil.putString("settingWifiSsid", ssid);
                activity.runOnUiThread(new NoOpRunnable(this));
                break;
            case 2083://声音检测
                if (activity.handler != null) {
                    activity.handler.removeMessages(2083);
                }
                int sensitivity = ((MyDeviceVoiceSense) o).getResult().sensitivity;
                if (TextUtils.isEmpty(sensitivity + "")) return;
                // Unlike the other cases, this value is stored with putInt, so readers of
                // settingVoice must use the int getter.
                SharePrefUtil.putInt("settingVoice", sensitivity);
                Log.d(TAG, sensitivity + "");
                activity.runOnUiThread(new VoiceSenseUpdater(this, sensitivity));
                break;
            case 2101: // status indicator
                if (activity.handler != null) {
                    activity.handler.removeMessages(2101);
                }
                int status = ((MyStatusIndicatorInfo) o).getResult().status;
                Log.d(TAG, "状态指示灯: " + status);
                activity.runOnUiThread(new IndicatorStatusUpdater(this, status));
                break;
        }
    }

    @Override
    public void onFailure(String s) {
        // The failure text carries no query code, so no handler message is removed here.
        activity.runOnUiThread(new ToastMessageRunnable(this, s));
    }
}
