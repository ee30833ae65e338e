/*
 * Click listener that closes the ActivityDeviceConnect it was built with, whichever view was
 * clicked.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final ActivityDeviceConnect activity;

    FinishOnClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
