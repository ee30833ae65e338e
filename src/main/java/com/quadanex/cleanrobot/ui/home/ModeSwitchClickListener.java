package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class ModeSwitchClickListener implements View.OnClickListener {
    ModeSwitchClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Edits are cleared first. Mode 9 then shows the area view and other modes return to the
        // mode before editing.
        home.mapManager.clearMap();
        if (home.currentMode == 9) {
            home.showAreaLayout();
        } else {
            home.restoreMode();
        }
    }

    final ActivityHome home;
}
