package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class DefaultClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    DefaultClickListener(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onClick(View view) {
        // Confirms pausing the running task on its way back to the charger.
        this.home.pauseClean(this.home);
    }
}
