/*
 * Click handler whose onClick does nothing, so clicks on a view it is attached to have no effect.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;

    NoOpClickListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
