package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.mivevo.log.Logger;

import java.util.TimerTask;

/**
 * Requests the global map data with the poll code once when run. It runs on the Timer's thread,
 * not the UI thread.
 */
class PollTask extends TimerTask {
    PollTask(ActivityHome home, int code) {
        this.home = home;
        this.code = code;
    }

    @Override
    public void run() {
        Logger.info(ActivityHome.TAG, "getGlobalMapData -> code : " + code);
        NativeCaller.DeviceMapIDGetGlobalMapData(code);
    }

    final ActivityHome home;
    final int code;
}
