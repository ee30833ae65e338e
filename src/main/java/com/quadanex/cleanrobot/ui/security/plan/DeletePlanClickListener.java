/*
 * Positive button of the delete confirmation. It calls showDeviceCtrlDialog, which sends call 3534
 * for the plan at selectedPosition.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

class DeletePlanClickListener implements View.OnClickListener {
    private final ActivityPlanMonitoringList activity;
    DeletePlanClickListener(ActivityPlanMonitoringList planListActivity) {
        this.activity = planListActivity;
    }
    public void onClick(View v) {
        activity.showDeviceCtrlDialog();
    }
}
