/*
 * Back control on ActivityWifiConfig; it finishes the screen and returns to whatever started it.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class WifiConfigBackClickListener implements View.OnClickListener {
    final ActivityWifiConfig activity;

    WifiConfigBackClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
