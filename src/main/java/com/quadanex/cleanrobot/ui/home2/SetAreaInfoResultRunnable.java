/*
 * Handles the area-info result on the home screen. On result 0 it picks a mode from the work
 * status, pushes it to the map controller and starts cleaning if a resume is pending. Any other
 * result only toasts failure and leaves the mode unchanged.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;

class SetAreaInfoResultRunnable implements Runnable {
    final ActivityHome2 home;

    SetAreaInfoResultRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.response.getResult() == 0) {
            Logger.debug("Robot/ActivityHome2", "setAreaInfoResult -> mCurrentMode : " + home.mCurrentMode + ", mCurrentWorkStatus : " + home.mCurrentWorkStatus);
            // Pick the home mode that matches the robot's current work status
            if (home.mCurrentWorkStatus == 25 || home.mCurrentWorkStatus == 27) {
                home.mCurrentMode = 2;
                home.refreshNormalLayout();
            } else if (home.mCurrentWorkStatus == 14 || home.mCurrentWorkStatus == 7 || home.mCurrentWorkStatus == 9) {
                home.mCurrentMode = 3;
                home.refreshNormalLayout();
            } else if (home.mCurrentWorkStatus == 35 || home.mCurrentWorkStatus == 30 || home.mCurrentWorkStatus == 31) {
                // Area mode clears area-started and shows the area UI instead of refreshing the
                // normal layout.
                home.mCurrentMode = 4;
                home.mAreaStarted = false;
                home.showAreaModeUi();
            } else if (home.mCurrentWorkStatus == 36 || home.mCurrentWorkStatus == 37) {
                home.mCurrentMode = 1;
                home.refreshNormalLayout();
            } else {
                // Any status not listed, such as -1, falls back to mode 11 with the normal view.
                home.mCurrentMode = 11;
                home.showNormalMode();
            }
            // This runs after every branch, so the map matches the new mode before a resumed clean
            // starts.
            home.mapController.setCleanMode(home.mCurrentMode, false);

            if (home.mResumeClean) {
                home.startClean(home.context);
            }
        } else {
            ToastUtil2.getInstance(home.context).showToast(home.getString(R.string.set_failed));
        }
    }
}
