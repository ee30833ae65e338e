package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

class WorkStatusClickListener implements View.OnClickListener {
    WorkStatusClickListener(ActivityHome home, boolean pause) {
        this.home = home;
        this.pause = pause;
    }

    @Override
    public void onClick(View v) {
        // At status 10 or 11 (going back to charge) a tap pauses the back-charge. Otherwise the
        // flag fixed at construction starts (true) or cancels (false) the back-charge.
        if (home.workStatus == 10 || home.workStatus == 11) {
            home.openControlPage(home);
        } else {
            NativeCaller.DeviceBackCharge(AppState.cleanMode, pause);
        }
    }

    final ActivityHome home;
    final boolean pause;
}
