package com.quadanex.cleanrobot.ui.home.plan;

import com.quadanex.cleanrobot.bean.PlanTimeInfo;

import java.util.ArrayList;

/**
 * Puts the device's plans into the shared list on the UI thread, because the adapter reads it.
 */
class ReplacePlansRunnable implements Runnable {
    final ActivityPlanList planList;
    final ArrayList<PlanTimeInfo> newPlans;

    ReplacePlansRunnable(ActivityPlanList list, ArrayList<PlanTimeInfo> plans) {
        planList = list;
        newPlans = plans;
    }

    @Override
    public void run() {
        // The list is updated in place rather than reassigned, because the adapter holds this same
        // instance.
        planList.plans.clear();
        planList.plans.addAll(newPlans);
        planList.refreshView();
    }
}
