package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class ModeSwitchClickListener implements View.OnClickListener {
    ModeSwitchClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Edits are cleared first. Mode 9 then redraws the edit view and other modes the common
        // view.
        home.mapView.clearEdit();
        if (home.currentMode == 9) {
            home.refreshEditView();
        } else {
            home.refreshCommonView();
        }
    }

    final ActivityHome home;
}
