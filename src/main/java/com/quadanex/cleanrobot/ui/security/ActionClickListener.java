package com.quadanex.cleanrobot.ui.security;

import android.view.View;

/**
 * Forwards any click on its view to the activity's toggleClean.
 */
class ActionClickListener implements View.OnClickListener {
    ActionClickListener(ActivitySecurityNew asn) {
        this.activity = asn;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleClean();
    }

    private final ActivitySecurityNew activity;
}
