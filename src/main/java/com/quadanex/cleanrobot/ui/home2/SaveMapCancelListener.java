package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/**
 * Drops the map just built: the clean flag (3008) is sent as false.
 */
class SaveMapCancelListener implements View.OnClickListener {
    final ActivityHome2 home;

    SaveMapCancelListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.mMapSaveShowing = false;
        home.sendCleanFlag(false);
    }
}
