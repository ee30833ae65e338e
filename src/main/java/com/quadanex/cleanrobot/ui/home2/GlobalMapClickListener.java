/*
 * Resets map editing and then requests global map data from the native layer. In mode 4 it also
 * shows the area UI, clears the area-started flag and updates the fault status. In any other mode
 * it restores wall mode after the request.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class GlobalMapClickListener implements View.OnClickListener {

    final ActivityHome2 home;

    GlobalMapClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.mapController.resetEdit();
        if (home.mCurrentMode == 4) {
            //区域模式单独走
            home.showAreaModeUi();
            home.mAreaStarted = false;
            NativeCaller.DeviceMapIDGetGlobalMapData(30975);
            home.updateFaultStatus(9, 0);
        } else {
            NativeCaller.DeviceMapIDGetGlobalMapData(30975);
            home.restoreWallMode();
        }
    }
}
