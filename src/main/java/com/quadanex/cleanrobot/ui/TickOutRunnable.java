/*
 * Run on the UI thread for device message 3990: opens the device-control dialog unless the
 * activity is finishing.
 */
package com.quadanex.cleanrobot.ui;

class TickOutRunnable implements Runnable{

    private final BaseActivity activity;

    TickOutRunnable(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.showDeviceCtrlDialog();
        }
    }
}
