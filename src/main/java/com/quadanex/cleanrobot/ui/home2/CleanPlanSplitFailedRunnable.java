/*
 * Shows the split-failed toast for the clean-plan screen. The activity serves as the toast
 * helper's context, and its context field is used for the string lookup.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class CleanPlanSplitFailedRunnable implements Runnable {

    final ActivityCleanPlan plan;

    CleanPlanSplitFailedRunnable(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(plan).showToast(plan.context.getString(R.string.clean_plan_split_failed));
    }
}
