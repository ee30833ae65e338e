package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

/**
 * Handles the device reply to a password change. Success calls modifyDevicePassword with the new
 * password, and failure is shown as a toast.
 */
class PasswordModifyListener implements ISettingListener {
    private static final String TAG = "Robot/SecuritySetting";

    final ActivitySecuritySetting activity;
    final String password;

    PasswordModifyListener(ActivitySecuritySetting activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(int i, Object o) {
        Log.d(TAG, "modifyDevicePassword  onSuccess--->  i=" + i + "  ," + o);
        activity.modifyDevicePassword(password);
    }

    @Override
    public void onFailure(String s) {
        Log.d(TAG, "modifyDevicePassword   onFailure ----》 " + s);
        activity.runOnUiThread(new ErrorToastRunnable(this, s));
    }
}
