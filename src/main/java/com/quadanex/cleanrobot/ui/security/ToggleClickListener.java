package com.quadanex.cleanrobot.ui.security;

import android.view.View;

/**
 * Every click sends the same fixed flag through setAreaSetting, so on and off need separate
 * instances.
 */
class ToggleClickListener implements View.OnClickListener {
    ToggleClickListener(ActivitySecurityNew asn, boolean flag) {
        this.activity = asn;
        this.enabled = flag;
    }

    @Override
    public void onClick(View view) {
        this.activity.setAreaSetting(this.enabled);
    }

    private final ActivitySecurityNew activity;
    private final boolean enabled;
}
