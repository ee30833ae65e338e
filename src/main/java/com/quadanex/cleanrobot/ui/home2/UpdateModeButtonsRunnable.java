/*
 * Refreshes the home screen's mode buttons from its current mDustBoxType.
 */
package com.quadanex.cleanrobot.ui.home2;

class UpdateModeButtonsRunnable implements Runnable {
    final ActivityHome2 home;

    UpdateModeButtonsRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        this.home.updateModeButtons(this.home.mDustBoxType);
    }
}
