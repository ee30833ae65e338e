/*
 * Reads the result in the list activity's response: a result of 0 makes the activity parse its
 * plan list, and any other value sends NativeCaller's patrol-task query again.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class SaveOnResultRunnable implements Runnable {

    final ActivityPlanMonitoringList activity;

    SaveOnResultRunnable(ActivityPlanMonitoringList activitylist) {
        this.activity = activitylist;
    }

    @Override
    public void run() {
        if (activity.response.getResult() == 0) {
            activity.parsePlanList();
        } else {
            //查询失败，再次尝试重新查询
            NativeCaller.DeviceMapIDGetOrderPatrolTask();
        }
    }
}
