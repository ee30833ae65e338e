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
        // In work status 10 or 11 the flag is not applied; the clean confirmation is shown
        // instead.
        if (this.home.mCurrentWorkStatus != 10 && this.home.mCurrentWorkStatus != 11) {
            ActivityHome2.setFlagEnabled(this.home, this.flag);
        } else {
            ActivityHome2.confirmTwiceClean(this.home, this.home);
        }
    }
}
