/*
 * Sends every click to the home activity's saveWallOrArea, whichever view was clicked.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ActivityHome2 home;

    ActionClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.saveWallOrArea();
    }
}
