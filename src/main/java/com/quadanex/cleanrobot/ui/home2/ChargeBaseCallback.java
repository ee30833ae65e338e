/*
 * Reacts to the charge-base wall-cover map event by handing a toast to the home activity's UI
 * thread through ChargeBaseToastRunnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import lib.robot.event.MapEventCallbacks;

class ChargeBaseCallback implements MapEventCallbacks.ChargeBaseListener {
    final ActivityHome2 home;

    ChargeBaseCallback(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void onWallCoverChargeBase() {
        this.home.runOnUiThread(new ChargeBaseToastRunnable(this));
    }
}
