package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    ResetClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // State is reset before the refresh so the home screen redraws from the cleared state.
        home.resetState();
        home.refreshHome(home);
    }

    final ActivityHome home;
}
