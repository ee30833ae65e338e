/*
 * Forwards every click on a plan list button to ActivityPlanList.onPlanButtonClick, without
 * checking which view was clicked.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

/**
 * 清扫计划列表按钮点击监听
 */
class PlanListClickListener implements View.OnClickListener {
    private final ActivityPlanList planList;

    PlanListClickListener(ActivityPlanList list) {
        planList = list;
    }

    @Override
    public void onClick(View v) {
        planList.onPlanButtonClick();
    }
}
