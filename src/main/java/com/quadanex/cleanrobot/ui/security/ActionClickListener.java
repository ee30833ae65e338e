package com.quadanex.cleanrobot.ui.security;

import android.view.View;

/**
 * Forwards any click on its view to the activity's stopClean.
 */
class ActionClickListener implements View.OnClickListener {
    ActionClickListener(ActivitySecurityNew asn) {
        this.activity = asn;
    }

    @Override
    public void onClick(View view) {
        this.activity.stopClean();
    }

    private final ActivitySecurityNew activity;
}
