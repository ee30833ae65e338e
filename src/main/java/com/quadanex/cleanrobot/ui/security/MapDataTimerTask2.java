/*
 * Timer task that, on each run, logs its fixed mapType in decimal and binary, e.g. 6 is logged as
 * "6 , 110", then requests the global map data for that type from NativeCaller.
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

import com.mivevo.log.Logger;

class MapDataTimerTask2 extends TimerTask {
    MapDataTimerTask2(ActivitySecurityNew2 asn, int mapType) {
        this.activity = asn;
        this.mapType = mapType;
    }

    @Override
    public void run() {

        Logger.log("Robot/ActivitySecurity", "getGlobalMapData -> mapType : " + this.mapType + " , " + Integer.toBinaryString(this.mapType));
        NativeCaller.DeviceMapIDGetGlobalMapData(this.mapType);
    }

    private final ActivitySecurityNew2 activity;
    private final int mapType;
}
