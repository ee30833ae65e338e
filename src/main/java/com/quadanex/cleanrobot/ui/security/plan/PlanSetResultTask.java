/*
 * Runs on the UI thread for call 3533 and dismisses the loading view in both branches. A zero
 * result reloads the plan list; any other result shows a set-failed toast.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class PlanSetResultTask implements Runnable {
    private final ActivityPlanMonitoringList activity;

    PlanSetResultTask(ActivityPlanMonitoringList activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.response.getResult() == 0) {
            activity.dismissLoadingAndCancelTimeout();
            activity.requestPlanList();
        } else {
            activity.dismissLoadingAndCancelTimeout();
            ToastUtil2.getInstance(activity).showToast(activity.getString(R.string.set_failed));
        }
    }
}
