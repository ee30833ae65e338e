package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;

import com.quadanex.cleanrobot.R;

/**
 * Shows the name of the map in use, or the default map name when it has none.
 */
class CurrentMapUiRunnable implements Runnable {
    final ActivityHome2 home;

    CurrentMapUiRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(home.mCurrentMapName)) {
            home.mapText.setText(home.getString(R.string.home_map_name));
        } else {
            home.mapText.setText(home.mCurrentMapName);
        }
    }
}
