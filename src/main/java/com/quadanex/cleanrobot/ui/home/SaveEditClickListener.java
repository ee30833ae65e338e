package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * OK of the save dialog: saves the edited areas or virtual walls.
 */
class SaveEditClickListener implements View.OnClickListener {
    SaveEditClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.saveAreaMap();
    }

    final ActivityHome home;
}
