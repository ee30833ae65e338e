/*
 * Makes the home activity call readModeType when it runs.
 */
package com.quadanex.cleanrobot.ui.home2;

class HomeRefreshRunnable implements Runnable {
    final ActivityHome2 home;

    HomeRefreshRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        this.home.readModeType();
    }
}
