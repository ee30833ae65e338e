package com.quadanex.cleanrobot.ui.home2;

import android.content.Intent;
import android.view.View;

class OpenHistoryMapClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    OpenHistoryMapClickListener(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onClick(View view) {
        // The running task is stopped before the history map screen is opened.
        this.home.stopClean(this.home);
        this.home.startActivity(new Intent(this.home.context, ActivityHistoryMap.class));
    }
}
