/*
 * Makes the home activity call showControlPanelAfterSave when it runs.
 */
package com.quadanex.cleanrobot.ui.home2;

class DeferredHomeRunnable implements Runnable {
    final ActivityHome2 home;

    DeferredHomeRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        this.home.showControlPanelAfterSave();
    }
}
