/*
 * Closes the map management dialog if it is showing, then clears the map list request flag and
 * resets the map icon to its grey image.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;

class HomeDismissMapDialogRunnable implements Runnable {
    final ActivityHome2 home;

    HomeDismissMapDialogRunnable(ActivityHome2 activityhome2) {
        home = activityhome2;
    }

    @Override
    public void run() {
        if (home.mapManageDialog != null && home.mapManageDialog.isShowing())
            home.mapManageDialog.dismiss();
        home.mRequestMapList = false;
        home.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
