/*
 * Click listener that calls the bound activity's pauseClean on every click, whichever view was
 * clicked.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    ActionClickListener2(ActivitySecurityNew2 asn) {
        this.activity = asn;
    }

    @Override
    public void onClick(View view) {
        this.activity.pauseClean();

    }

    private final ActivitySecurityNew2 activity;
}
