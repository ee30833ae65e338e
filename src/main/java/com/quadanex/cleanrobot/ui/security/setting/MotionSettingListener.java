/*
 * Receives the result of a motion-detection sensitivity change and moves it to the UI thread. It
 * carries the requested level so the success runnable can pick the label.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class MotionSettingListener implements ISettingListener {

    final ActivitySecuritySetting activity;
    final int level;

    MotionSettingListener(ActivitySecuritySetting activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onSuccess(int type, final Object data) {

        // Unlike the indicator listener, this accepts every success type.
        activity.runOnUiThread(new MotionSettingUpdateRunnable(this, data));
    }

    @Override
    public void onFailure(final String msg) {
        Log.d("Robot/SecuritySetting", "设置移动侦测灵敏度：" + msg);

        activity.runOnUiThread(new MotionSettingErrorRunnable(this, msg));
    }
}
