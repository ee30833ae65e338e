/*
 * Shows the control panel and stops cleaning. Mode 10 is also changed to 11, with work status -1
 * and the room selection cleared. Every click ends with area not started and map editing off.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class ResetModeClickListener implements View.OnClickListener {

    final ActivityHome2 home;

    ResetModeClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.showControlPanel();

        home.stopClean(home);

        if (home.mCurrentMode == 10) {
            home.mCurrentWorkStatus = -1;
            home.mCurrentMode = 11;
            home.mSelectedRooms.clear();
        }

        home.mAreaStarted = false;
        home.mapController.setEditMode(false);
    }
}
