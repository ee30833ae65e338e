package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class HomeDialogClickListener implements View.OnClickListener {
    HomeDialogClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Stops the current task and nothing else.
        home.stopClean(home);
    }

    final ActivityHome home;
}
