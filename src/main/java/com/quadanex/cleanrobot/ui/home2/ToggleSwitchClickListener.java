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
        // Sets twice-clean on or off; turning it off also stops the current clean.
        if (this.enable) {
            this.home.sendTwiceClean(true);
        } else {
            this.home.sendTwiceClean(false);
            this.home.stopClean(this.home);
        }
    }
}
