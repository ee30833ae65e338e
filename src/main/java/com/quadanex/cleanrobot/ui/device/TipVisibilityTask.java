/*
 * Shows ActivityDeviceList's security button only when AppState.deviceIp is non-empty. A null or
 * empty address hides it with GONE, so it takes no layout space.
 */
package com.quadanex.cleanrobot.ui.device;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.utils.AppState;

class TipVisibilityTask implements Runnable {
    final ActivityDeviceList activity;

    TipVisibilityTask(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(AppState.deviceIp)) {
            activity.securityButton.setVisibility(View.GONE);
        } else {
            activity.securityButton.setVisibility(View.VISIBLE);
        }
    }
}
