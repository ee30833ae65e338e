/*
 * Reacts to the wall-cover-spot map event by posting WallCoverSpotToastRunnable to the home
 * activity's UI thread.
 */
package com.quadanex.cleanrobot.ui.home2;

import lib.robot.event.MapEventCallbacks;

class WallCoverSpotCallback implements MapEventCallbacks.WallCoverSpotListener {
    final ActivityHome2 home;

    WallCoverSpotCallback(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onWallCoverSpot() {
        this.home.runOnUiThread(new WallCoverSpotToastRunnable(this));
    }
}
