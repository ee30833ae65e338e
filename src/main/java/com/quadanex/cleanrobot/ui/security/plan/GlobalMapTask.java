/*
 * A TimerTask that logs its map type and asks the native layer for global map data of that type.
 * When scheduled on a Timer, it runs on that timer's thread rather than the UI thread.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo.log.Logger;

import java.util.TimerTask;

class GlobalMapTask extends TimerTask {

    private final ActivityPlanMonitoring activity;
    private final int mapType;
    GlobalMapTask(ActivityPlanMonitoring activity, int mapType) {
        this.activity = activity;
        this.mapType = mapType;
    }

    public void run() {
        Logger.log("Robot/AcPlanMonitoring", "getGlobalMapData -> mapType : " + this.mapType);
        NativeCaller.DeviceMapIDGetGlobalMapData(this.mapType);
    }
}
