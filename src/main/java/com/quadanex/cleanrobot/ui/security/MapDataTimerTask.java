/*
 * Timer task that, each time it runs, logs its fixed mapType and passes it to
 * NativeCaller.DeviceMapIDGetGlobalMapData; the activity reference is kept but not read in run.
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo.log.Logger;

import java.util.TimerTask;

class MapDataTimerTask extends TimerTask {
    MapDataTimerTask(ActivitySecurityNew asn, int mapType) {
        this.activity = asn;
        this.mapType = mapType;
    }

    @Override
    public void run() {
        Logger.log("Robot/ActivitySecurity", "getGlobalMapData -> mapType : " + this.mapType);
        NativeCaller.DeviceMapIDGetGlobalMapData(this.mapType);
    }

    private final ActivitySecurityNew activity;
    private final int mapType;
}
