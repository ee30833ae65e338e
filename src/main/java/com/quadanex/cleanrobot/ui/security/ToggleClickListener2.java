/*
 * Click listener fixed to one flag: every click passes that same value to sendStreamControl, so
 * sending true and false takes two instances.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

class ToggleClickListener2 implements View.OnClickListener {
    ToggleClickListener2(ActivitySecurityNew2 asn, boolean flag) {
        this.activity = asn;
        this.enabled = flag;
    }

    @Override
    public void onClick(View view) {

        this.activity.sendStreamControl(this.enabled);

    }

    private final ActivitySecurityNew2 activity;
    private final boolean enabled;
}
