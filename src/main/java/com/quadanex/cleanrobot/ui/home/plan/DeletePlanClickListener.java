/*
 * Handles OK in the delete dialog by sending the 3020 request for the selected plan.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.view.View;

class DeletePlanClickListener implements View.OnClickListener {
    final ActivityPlanList planList;

    DeletePlanClickListener(ActivityPlanList list) {
        planList = list;
    }

    @Override
    public void onClick(View v) {
        planList.showDeviceCtrlDialog();
    }
}
