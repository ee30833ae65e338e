/*
 * Receives the result of a status-indicator change and moves it to the UI thread. A type 2099
 * success becomes an IndicatorStatusUpdateRunnable, and any failure becomes an
 * IndicatorErrorRunnable; the requested state travels along so the label can be chosen.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;

class IndicatorSettingListener implements ISettingListener {

    final ActivitySecuritySetting activity;
    final int state;

    IndicatorSettingListener(ActivitySecuritySetting activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onSuccess(int type, final Object data) {

        // Success types other than 2099 fall through with no effect.
        switch (type) {
            case 2099:
                Log.d("Robot/SecuritySetting", "设置状态指示灯: " + data);

                activity.runOnUiThread(new IndicatorStatusUpdateRunnable(this, data));
                break;

        }
    }

    @Override
    public void onFailure(final String msg) {
        Log.d("Robot/SecuritySetting", "设置状态指示灯: " + msg);

        activity.runOnUiThread(new IndicatorErrorRunnable(this, msg));
    }
}
