/*
 * Cancel control on ActivityWifiConfig; it finishes the screen just as the back control does.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class WifiConfigCancelClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    WifiConfigCancelClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
