/*
 * Click listener that calls sendQuietSetting with true on the home activity whenever the view is
 * clicked, keeping no state of its own.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class HomeRefreshClickListener implements android.view.View.OnClickListener {

    private final ActivityHome activity;

    HomeRefreshClickListener(ActivityHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Turns quiet mode on.
        activity.sendQuietSetting(true);
    }
}
