/*
 * Timer task that logs the map type given at construction, then asks the native layer for the
 * global map data of that type on every run.
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo.log.Logger;

import java.util.TimerTask;

class MapDataTimerTask3 extends TimerTask {
  final ActivitySecurity activity;

  final int mapType;

  MapDataTimerTask3(ActivitySecurity security, int i) {
        this.activity = security;
        mapType = i;
    }

    @Override
    public void run() {
        Logger.log("Robot/ActivitySecurity", "getGlobalMapData -> mapType : " + mapType);
        NativeCaller.DeviceMapIDGetGlobalMapData(mapType);
    }
}
