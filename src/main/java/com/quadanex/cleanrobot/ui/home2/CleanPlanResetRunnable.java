/*
 * Clears the clean-plan screen's room selection and turns off both the split and merge flags. The
 * mode field is not changed.
 */
package com.quadanex.cleanrobot.ui.home2;

class CleanPlanResetRunnable implements Runnable {

    final ActivityCleanPlan plan;

    CleanPlanResetRunnable(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        int planMode = plan.mMode;
        plan.clearSelection();
        plan.mSplitMode = false;
        plan.mMergeMode = false;
    }
}
