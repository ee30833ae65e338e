package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class WorkStatusClickListener implements View.OnClickListener {
    WorkStatusClickListener(ActivityHome home, boolean pause) {
        this.home = home;
        this.pause = pause;
    }

    @Override
    public void onClick(View v) {
        // At status 10 or 11 a tap opens the control page and does not pause or resume. Otherwise
        // the pause flag fixed at construction is used.
        if (home.workStatus == 10 || home.workStatus == 11) {
            home.openControlPage(home);
        } else {
            home.changeWorkState(pause);
        }
    }

    final ActivityHome home;
    final boolean pause;
}
