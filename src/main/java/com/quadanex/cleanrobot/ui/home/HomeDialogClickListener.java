package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class HomeDialogClickListener implements View.OnClickListener {
    HomeDialogClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Refreshes the home screen and nothing else.
        home.refreshHome(home);
    }

    final ActivityHome home;
}
