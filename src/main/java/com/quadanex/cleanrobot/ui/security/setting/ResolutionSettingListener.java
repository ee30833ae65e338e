/*
 * Keeps the requested resolution code with the set request. On success, ResolutionUpdater uses
 * that code to choose the label on the UI thread. On failure, the message goes to
 * ErrorToastRunnable.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.example.jjhome.network.entity.ISettingListener;

class ResolutionSettingListener implements ISettingListener {
    final ActivitySecuritySetting activity;
    /**
     * The resolution code that was sent; the reply object is only toasted, so this field alone
     * decides the label.
     */
    final short resolution;

    ResolutionSettingListener(ActivitySecuritySetting activity, short resolution) {
        this.activity = activity;
        this.resolution = resolution;
    }

    @Override
    public void onSuccess(int i, Object result) {
        activity.runOnUiThread(new ResolutionUpdater(this, result));
    }

    @Override
    public void onFailure(String s) {
        activity.runOnUiThread(new ErrorToastRunnable(this, s));
    }
}
