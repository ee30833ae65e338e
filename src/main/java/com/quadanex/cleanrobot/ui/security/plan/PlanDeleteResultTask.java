/*
 * Runs on the UI thread for call 3534. A zero result reloads the plan list with call 3532, so the
 * deleted plan disappears; any other result shows a delete-failed toast.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class PlanDeleteResultTask implements Runnable {
    private final ActivityPlanMonitoringList activity;

    PlanDeleteResultTask(ActivityPlanMonitoringList activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.response.getResult() == 0) {
            activity.requestPlanList();
        } else {
            ToastUtil2.getInstance(activity).showToast(activity.getString(R.string.delete_failed));
        }
    }
}
