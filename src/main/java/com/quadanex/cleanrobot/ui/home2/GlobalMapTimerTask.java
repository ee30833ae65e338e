/*
 * Timer task that logs the map type and then requests global map data from the native layer. The
 * type is fixed at construction, so every run asks for the same type.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

import com.mivevo.log.Logger;

class GlobalMapTimerTask extends TimerTask {

    final ActivityHome2 home;
    final int mapType;

    GlobalMapTimerTask(ActivityHome2 home, int mapType) {
        this.home = home;
        this.mapType = mapType;
    }

    @Override
    public void run() {
        Logger.info("Robot/ActivityHome2", "getGlobalMapData -> mapType : " + mapType);
        NativeCaller.DeviceMapIDGetGlobalMapData(mapType);
    }
}
