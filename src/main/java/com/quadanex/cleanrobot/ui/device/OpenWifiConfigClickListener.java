/*
 * Starts ActivityWifiConfig from ActivityConfigTip on click and keeps the tip screen open beneath
 * it.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.view.View;

class OpenWifiConfigClickListener implements View.OnClickListener {
    final ActivityConfigTip activity;

    OpenWifiConfigClickListener(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, ActivityWifiConfig.class);
        activity.startActivity(intent);
    }
}
