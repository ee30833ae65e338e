/*
 * When the map view reports a spot detection, hands a WallCoverSpotToast to
 * ActivityHome.runOnUiThread so the toast is shown on the UI thread.
 */
package com.quadanex.cleanrobot.ui.home;

import com.mivevo.view.MapView;

class WallCoverSpotCallback implements MapView.SpotDetectListener {
    WallCoverSpotCallback(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onSpotDetected() {
        home.runOnUiThread(new WallCoverSpotToast(this));
    }

    final ActivityHome home;
}
