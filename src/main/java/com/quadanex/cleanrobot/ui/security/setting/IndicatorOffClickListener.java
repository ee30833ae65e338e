/*
 * Click handler whose only action is passing state 0 to the activity's sendStatusIndicator.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class IndicatorOffClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    IndicatorOffClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.sendStatusIndicator(0);
    }
}
