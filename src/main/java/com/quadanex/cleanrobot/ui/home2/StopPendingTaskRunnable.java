/*
 * Dismisses the home screen's map-save dialog only when it exists and is showing. The field itself
 * is left set.
 */
package com.quadanex.cleanrobot.ui.home2;

class StopPendingTaskRunnable implements Runnable {

    final ActivityHome2 home;

    StopPendingTaskRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.mMapSaveDialog != null && home.mMapSaveDialog.isShowing()) {
            home.mMapSaveDialog.dismiss();
        }
    }
}
