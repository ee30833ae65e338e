/*
 * Switches ActivityPlanList between two states on the UI thread: an empty plans list shows the
 * no-plan layout and hides the list; otherwise the list is shown and the adapter redraws from the
 * shared plans list.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.view.View;

class RefreshPlanViewRunnable implements Runnable {
    final ActivityPlanList planList;

    RefreshPlanViewRunnable(ActivityPlanList list) {
        planList = list;
    }

    @Override
    public void run() {
        if (planList.plans.isEmpty()) {
            planList.noPlanLayout.setVisibility(View.VISIBLE);
            planList.listView.setVisibility(View.GONE);
        } else {
            planList.noPlanLayout.setVisibility(View.GONE);
            planList.listView.setVisibility(View.VISIBLE);
            planList.adapter.notifyDataSetChanged();
        }
    }
}
