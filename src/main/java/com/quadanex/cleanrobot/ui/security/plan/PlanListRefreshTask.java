/*
 * Runs on the UI thread. An empty planList shows the no-plan layout and hides the list; otherwise
 * it shows the list and notifies the adapter, because the list is changed in place.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

class PlanListRefreshTask implements Runnable {

    private final ActivityPlanMonitoringList activity;
    PlanListRefreshTask(ActivityPlanMonitoringList activity) {
        this.activity = activity;
    }
    public void run() {
        if (activity.planList.isEmpty()) {
            activity.noPlanLayout.setVisibility(View.VISIBLE);
            activity.planListView.setVisibility(View.GONE);
        } else {
            activity.noPlanLayout.setVisibility(View.GONE);
            activity.planListView.setVisibility(View.VISIBLE);
            activity.planAdapter.notifyDataSetChanged();
        }
    }
}
