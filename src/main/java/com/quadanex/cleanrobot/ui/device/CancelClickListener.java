/*
 * Click listener that closes the owning device-connect activity by calling finish on it, with no
 * other cleanup.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

    private final ActivityDeviceConnect activity;

    CancelClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
