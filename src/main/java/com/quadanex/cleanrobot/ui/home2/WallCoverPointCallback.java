/*
 * Reacts to the wall-cover-point map event by posting WallCoverPointToastRunnable to the home
 * activity's UI thread.
 */
package com.quadanex.cleanrobot.ui.home2;

import lib.robot.event.MapEventCallbacks;

class WallCoverPointCallback implements MapEventCallbacks.WallCoverPointListener {
    final ActivityHome2 home;

    WallCoverPointCallback(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onWallCoverPoint() {
        this.home.runOnUiThread(new WallCoverPointToastRunnable(this));
    }
}
