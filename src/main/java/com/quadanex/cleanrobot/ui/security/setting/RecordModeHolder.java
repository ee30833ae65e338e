/*
 * Callback for setRecordMode that remembers the requested mode. On success it logs the tag and
 * value and posts RecordModeUpdater to the UI thread; on failure it posts ShowToastRunnable with
 * the message.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class RecordModeHolder implements ISettingListener {

    final ActivitySecuritySetting setting;
    final int recordMode;

    RecordModeHolder(ActivitySecuritySetting activity, int recordMode) {
        this.setting = activity;
        this.recordMode = recordMode;
    }

    @Override
    public void onSuccess(int tag, Object value) {
        Log.d("Robot/SecuritySetting", "配置录像模式：i " + tag + " ," + value);
        setting.runOnUiThread(new RecordModeUpdater(this, value));
    }

    @Override
    public void onFailure(String message) {
        setting.runOnUiThread(new ShowToastRunnable(this, message));
    }
}
