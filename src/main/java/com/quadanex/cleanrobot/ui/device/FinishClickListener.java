/*
 * Click listener that ends the owning device-connect activity by calling finish, the same action
 * CancelClickListener takes.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {

    private final ActivityDeviceConnect activity;

    FinishClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
