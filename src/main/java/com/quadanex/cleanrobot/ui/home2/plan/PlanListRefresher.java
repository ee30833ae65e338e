/*
 * Runnable that brings the plan list screen in line with its data; it changes views, so it runs on
 * the UI thread. It shows either the empty layout or the list according to planInfoList, while the
 * adapter is filled from planItemList.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

/**
 * 清扫计划列表刷新Runnable
 *
 */
class PlanListRefresher implements Runnable {
    private final ActivityPlanList planList;

    PlanListRefresher(ActivityPlanList list) {
        planList = list;
    }

    @Override
    public void run() {
        if (planList.planInfoList.isEmpty()) {
            planList.emptyLayout.setVisibility(View.VISIBLE);
            planList.planListView.setVisibility(View.GONE);
        } else {
            planList.emptyLayout.setVisibility(View.GONE);
            planList.planListView.setVisibility(View.VISIBLE);
            planList.planAdapter.setPlanList(planList.planItemList);
            planList.planAdapter.notifyDataSetChanged();
        }
    }
}
