/*
 * When the map view reports a robot pose detection, hands a WallCoverPointToast to
 * ActivityHome.runOnUiThread so the toast is shown on the UI thread.
 */
package com.quadanex.cleanrobot.ui.home;

import com.mivevo.view.MapView;

class WallCoverPointCallback implements MapView.RobotPoseDetectListener {
    WallCoverPointCallback(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onRobotPoseDetected() {
        home.runOnUiThread(new WallCoverPointToast(this));
    }

    final ActivityHome home;
}
