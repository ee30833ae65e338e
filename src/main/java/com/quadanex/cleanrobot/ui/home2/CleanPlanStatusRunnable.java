/*
 * Updates the clean plan screen by planMode: mode 23 reloads plan data and sets upgradeFlag, mode
 * 22 sets resetFlag, and on every path the save button is disabled.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo.log.Logger;

class CleanPlanStatusRunnable implements Runnable {
    final ActivityCleanPlan plan;

    CleanPlanStatusRunnable(ActivityCleanPlan activity) {
        this.plan = activity;
    }

    @Override
    public void run() {
        if (plan.planMode == 23) {
            plan.loadPlanData();
            plan.upgradeFlag = true;
        } else if (plan.planMode == 22) {
            plan.resetFlag = true;
        }
        plan.saveButton.setEnabled(false);
        Logger.info("Robot/ActCleanPlan", "getGlobalMapData : 30975 " + Integer.toBinaryString(30975));
    }
}
