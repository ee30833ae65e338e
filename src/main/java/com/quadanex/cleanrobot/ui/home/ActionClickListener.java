/*
 * Click handler that calls openControlPage on the stored ActivityHome, passing that same activity
 * as the argument.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    ActionClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.openControlPage(home);
    }

    final ActivityHome home;
}
