package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    ToggleClickListener(ActivityHome home, boolean start) {
        this.home = home;
        this.start = start;
    }

    @Override
    public void onClick(View v) {
        // Only the stop path refreshes the home screen after the state change.
        if (start) {
            home.changeStartState(true);
        } else {
            home.changeStartState(false);
            home.refreshHome(home);
        }
    }

    final ActivityHome home;
    final boolean start;
}
