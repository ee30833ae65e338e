package com.quadanex.cleanrobot.ui.home.plan;

/**
 * Removes the long-clicked plan on the UI thread once the delete reply reports result 0, because
 * the adapter reads the same list.
 */
class RemovePlanRunnable implements Runnable {
    final ActivityPlanList planList;

    RemovePlanRunnable(ActivityPlanList list) {
        planList = list;
    }

    @Override
    public void run() {
        planList.removeSelectedPlan();
    }
}
