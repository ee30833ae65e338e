/*
 * Re-requests the patrol task from the native layer when the result of the activity's shared
 * response is not zero.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

/**
 * 结果不为0时重新请求巡逻任务
 */
class CheckPatrolOrderRunnable implements Runnable {

    private final ActivityPlanMonitoring2 activity;

    CheckPatrolOrderRunnable(ActivityPlanMonitoring2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The result is read when run executes, so it reflects whatever response the activity
        // holds at that moment.
        if (activity.response.getResult() != 0) {
            NativeCaller.DeviceMapIDGetOrderPatrolTask();
        }
    }
}
