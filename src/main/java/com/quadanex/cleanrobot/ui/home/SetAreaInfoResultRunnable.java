/*
 * Applies an area-info reply on ActivityHome. On result 0 it turns workStatus into a currentMode
 * and matching layout, passes the mode to the map manager, and starts cleaning if pendingAutoClean
 * is set. Any other result shows the set_failed toast and changes nothing.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;

class SetAreaInfoResultRunnable implements Runnable {
    SetAreaInfoResultRunnable(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.response.getResult() == 0) {
            Logger.debug(ActivityHome.TAG, "setAreaInfoResult -> mCurrentMode : " + home.currentMode + ", mCurrentWorkStatus : " +  home.workStatus);
            // Status to mode: 25 or 27 gives 2; 14, 7 or 9 gives 11; 35, 30 or 31 gives 9; 36 or
            // 37 gives 1; any other status, for example 0, gives mode 8 with the default layout.
            if (home.workStatus == 25 || home.workStatus == 27) {
                home.currentMode = 2;
                home.showStandardLayout();
            } else if (home.workStatus == 14 || home.workStatus == 7 || home.workStatus == 9) {
                home.currentMode = 11;
                home.showStandardLayout();
            } else if (home.workStatus == 35 || home.workStatus == 30 || home.workStatus == 31) {
                home.currentMode = 9;
                // Entering mode 9 resets areaEditPending and shows the area view.
                home.areaEditPending = false;
                home.showAreaLayout();
            } else if (home.workStatus == 36 || home.workStatus == 37) {
                home.currentMode = 1;
                home.showStandardLayout();
            } else {
                home.currentMode = 8;
                home.showDefaultLayout();
            }
            // This runs after every branch, so the map manager gets the mode just chosen, with
            // false as the second argument.
            home.mapManager.setFlag(home.currentMode, false);
            // Mode and layout are set before startClean is called; pendingAutoClean itself is left
            // unchanged here.
            if (home.pendingAutoClean) {
                home.startClean(home.context);
            }
        } else {
            ToastUtil2.getInstance(home.context).showToast(home.getString(R.string.set_failed));
        }
    }

    final ActivityHome home;
}
