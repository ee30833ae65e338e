/*
 * Handles the 3532 reply on the UI thread: result 0 parses the task list into ActivityPlanList,
 * and any other result calls NativeCaller.DeviceMapIDGetOrderPatrolTask instead.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class ParseTaskListRunnable implements Runnable {
    final ActivityPlanList planList;

    ParseTaskListRunnable(ActivityPlanList list) {
        planList = list;
    }

    @Override
    public void run() {
        if (planList.response.getResult() == 0) {
            planList.parseTaskList();
        } else {
            NativeCaller.DeviceMapIDGetOrderPatrolTask();
        }
    }
}
