/*
 * Selects the clean plan at this listener's fixed index through ActivityCleanPlan.selectPlan.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class PlanSelectClickListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final int index;

    PlanSelectClickListener(ActivityCleanPlan activity, int index) {
        this.plan = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.plan.selectPlan(this.index);
    }
}
