/*
 * Shows the set-failed toast on the clean-plan screen. The toast helper is given the activity
 * itself, and the text comes from its context field.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class CleanPlanSetFailedRunnable implements Runnable {

    final ActivityCleanPlan plan;

    CleanPlanSetFailedRunnable(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(plan).showToast(plan.context.getString(R.string.set_failed));
    }
}
