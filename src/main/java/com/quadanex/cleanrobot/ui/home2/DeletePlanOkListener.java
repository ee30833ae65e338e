package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

/**
 * Confirms deleting a room plan of the current map: ctrl_type 2 of UserSelectMapPlan deletes.
 */
class DeletePlanOkListener implements View.OnClickListener {
    final ActivityHome2 home;
    final int planId;

    DeletePlanOkListener(ActivityHome2 home, int planId) {
        this.home = home;
        this.planId = planId;
    }

    @Override
    public void onClick(View v) {
        home.showLoadingDialog();
        home.commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
        NativeCaller.UserSelectMapPlan(home.mapController.getMapId(), planId, 2);
    }
}
