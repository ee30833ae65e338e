/*
 * Handles the reply to a voice-sensitivity change. On success it logs the data, asks the device
 * for its current sensitivity and toasts the reply on the UI thread; on failure it logs and toasts
 * the error.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.entity.ISettingListener;

class VoiceSensitivityListener implements ISettingListener {

    final ActivitySecuritySetting activity;

    VoiceSensitivityListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int type, final Object data) {

        Log.d("Robot/SecuritySetting", "" + data);

        // The follow-up query is sent before the toast is posted, and its result goes to
        // settingListener.
        DeviceUtils.sendSearchVoiceSensibly(activity.deviceId, activity.settingListener);

        activity.runOnUiThread(new VoiceSensitivitySuccessRunnable(this, data));
    }

    @Override
    public void onFailure(final String msg) {
        Log.d("Robot/SecuritySetting", "" + msg);

        activity.runOnUiThread(new VoiceSensitivityErrorRunnable(this, msg));
    }
}
