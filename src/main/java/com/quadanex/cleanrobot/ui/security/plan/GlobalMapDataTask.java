/*
 * TimerTask that, each time the timer fires it, logs and asks the native layer for global map data
 * of one map type. It runs on the Timer's background thread, not the UI thread.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo.log.Logger;

import java.util.TimerTask;

class GlobalMapDataTask extends TimerTask {

    private final ActivityPlanMonitoring2 activity;

    /**
     * Passed unchanged to DeviceMapIDGetGlobalMapData. Because it is final, a different type needs
     * a new task.
     */
    private final int mapType;

    GlobalMapDataTask(ActivityPlanMonitoring2 activity, int mapType) {
        this.activity = activity;
        this.mapType = mapType;
    }

    @Override
    public void run() {
        Logger.log("Robot/AcPlanMonitoring", "getGlobalMapData -> mapType : " + mapType);
        NativeCaller.DeviceMapIDGetGlobalMapData(mapType);
    }
}
