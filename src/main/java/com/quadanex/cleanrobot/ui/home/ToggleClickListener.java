package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    ToggleClickListener(ActivityHome home, boolean start) {
        this.home = home;
        this.start = start;
    }

    @Override
    public void onClick(View v) {
        // Turning twice-clean off also stops the repeat clean that is running.
        if (start) {
            home.sendTwiceSetting(true);
        } else {
            home.sendTwiceSetting(false);
            home.stopClean(home);
        }
    }

    final ActivityHome home;
    final boolean start;
}
