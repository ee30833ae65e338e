package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class FlagClickListener implements View.OnClickListener {
    final ActivityHome2 home;
    final boolean flag;

    FlagClickListener(ActivityHome2 activity, boolean flag) {
        this.home = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        // In work status 10 or 11 (recharging mid-task) the task is paused instead of sending
        // the charge command.
        if (this.home.mCurrentWorkStatus != 10 && this.home.mCurrentWorkStatus != 11) {
            this.home.backCharge(this.flag);
        } else {
            this.home.pauseClean(this.home);
        }
    }
}
