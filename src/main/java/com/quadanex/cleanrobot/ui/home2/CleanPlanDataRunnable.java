/*
 * Handles clean-plan data on the home screen: when a map selection is pending, it opens the room
 * plan screen with the received bytes; the timeout and loading dialog are cleared either way.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.mivevo2.bean.CleanPlanInfo;

class CleanPlanDataRunnable implements Runnable {
    final ActivityHome2 home;
    final byte[] data;

    CleanPlanDataRunnable(ActivityHome2 activity, byte[] data) {
        this.home = activity;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.home.mPendingMapSelect) {
            // Clearing the flag first keeps a later delivery from opening the room plan screen
            // again.
            this.home.mPendingMapSelect = false;
            CleanPlanInfo.RoomCleanPlan adjustedPlan = new CleanPlanInfo.RoomCleanPlan(1, "");
            this.home.startRoomPlanActivityWithData(this.home.mCurrentMapName, adjustedPlan, this.data);
            this.home.dismissMapManageUi();
        }
        // Removing pending message 0 cancels the command timeout now that a reply has come.
        this.home.commandTimeoutHandler.removeMessages(0);
        this.home.dismissLoadingDialog();
    }
}
