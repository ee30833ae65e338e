package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class ToggleSwitchClickListener implements View.OnClickListener {
    final ActivityHome2 home;
    final boolean enable;

    ToggleSwitchClickListener(ActivityHome2 activity, boolean enable) {
        this.home = activity;
        this.enable = enable;
    }

    @Override
    public void onClick(View view) {
        // Only the disable path dismisses the dialog; enabling charge leaves the dialog open.
        if (this.enable) {
            ActivityHome2.setChargeEnabled(this.home, true);
        } else {
            ActivityHome2.setChargeEnabled(this.home, false);
            this.home.dismissDialog(this.home);
        }
    }
}
