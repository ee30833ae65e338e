/*
 * Stops the running clean on the home screen through stopClean when clicked.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    ShowDialogClickListener(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onClick(View view) {
        // Confirms stopping the current task.
        this.home.stopClean(this.home);
    }
}
