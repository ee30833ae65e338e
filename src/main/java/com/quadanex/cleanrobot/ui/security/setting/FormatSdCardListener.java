/*
 * Receives the outcome of DeviceUtils.setFormatSDcard and reports it as a toast. Success shows the
 * returned value and failure shows the message. Both go through runOnUiThread, so the toast is
 * always shown on the main thread.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class FormatSdCardListener implements ISettingListener {

    final ActivitySecuritySetting activity;

    FormatSdCardListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int tag, Object value) {
        Log.d("Robot/SecuritySetting", "格式化SD卡: " + value);
        activity.runOnUiThread(new SuccessToastRunnable(this, value));
    }

    @Override
    public void onFailure(String message) {
        activity.runOnUiThread(new ErrorToastRunnable(this, message));
    }

}
