/*
 * Opens the room plan screen for the current map with a new RoomCleanPlan(1, "") and the received
 * bytes, then closes the map manage UI and loading dialog; no pending flag is checked.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.bean.CleanPlanInfo;

class RoomCleanPlanRunnable implements Runnable {
    final byte[] data;
    final ActivityHome2 home;

    RoomCleanPlanRunnable(ActivityHome2 activity, byte[] data) {
        this.home = activity;
        this.data = data;
    }

    @Override
    public void run() {
        CleanPlanInfo.RoomCleanPlan adjustedPlan = new CleanPlanInfo.RoomCleanPlan(1, "");
        this.home.startRoomPlanActivityWithData(this.home.mCurrentMapName, adjustedPlan, this.data);
        this.home.dismissMapManageUi();
        this.home.dismissLoadingDialog();
    }
}
