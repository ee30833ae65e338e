package com.quadanex.cleanrobot.ui.home;

import android.view.View;
import android.widget.AdapterView;

class ModeItemClickListener implements AdapterView.OnItemClickListener {
    ModeItemClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed only while the activity is not finishing. The level is sent
        // either way.
        if (home.powerModeDialog != null && !home.isFinishing()) {
            home.powerModeDialog.dismiss();
        }
        // Levels start at 1 and list positions at 0, so position 0 sends level 1.
        home.setCleanPreference(position + 1);
    }

    final ActivityHome home;
}
