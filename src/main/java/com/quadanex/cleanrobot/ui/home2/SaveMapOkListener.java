package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

/**
 * Keeps the map just built: the clean flag (3008) is sent as true.
 */
class SaveMapOkListener implements View.OnClickListener {
    final ActivityHome2 home;

    SaveMapOkListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.mMapSaveShowing = false;
        home.sendCleanFlag(true);
    }
}
