/*
 * Click handler whose only action is passing state 1 to the activity's sendStatusIndicator.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class IndicatorOnClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    IndicatorOnClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.sendStatusIndicator(1);
    }
}
