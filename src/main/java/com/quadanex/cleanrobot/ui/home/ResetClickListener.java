package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    ResetClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Stops the task of the current mode; stopClean picks its command from currentMode.
        home.stopClean(home);
    }

    final ActivityHome home;
}
