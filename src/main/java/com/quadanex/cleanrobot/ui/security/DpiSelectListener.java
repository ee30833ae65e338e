/*
 * Callback for one resolution change. It keeps the requested level so DpiApplyRunnable can pick
 * the matching label, and it hands success or failure to a runnable run on the center's UI thread.
 */
package com.quadanex.cleanrobot.ui.security;

import com.example.jjhome.network.entity.ISettingListener;

class DpiSelectListener implements ISettingListener {
  final ActivitySecurityCenter center;

  final short resolution;

  DpiSelectListener(ActivitySecurityCenter activity, short s) {
        center = activity;
        resolution = s;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        center.runOnUiThread(new DpiApplyRunnable(this, obj));
    }

    @Override
    public void onFailure(String msg) {
        center.runOnUiThread(new DpiErrorRunnable(this, msg));
    }
}
