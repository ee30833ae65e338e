/*
 * Forwards every click to ActivityHome.openControlPage, giving the stored activity as both
 * receiver and argument; the clicked view is ignored.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class HomeActionClickListener implements View.OnClickListener {
    HomeActionClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Pauses the back-charge, like ActionClickListener.
        home.openControlPage(home);
    }

    final ActivityHome home;
}
