/*
 * Dismisses the setting screen's dialog and nulls the field, so a second run does nothing. It is
 * skipped while the activity is finishing.
 */
package com.quadanex.cleanrobot.ui.home2;

class DismissDialogRunnable implements Runnable {

    final ActivityDeviceSetting setting;

    DismissDialogRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.mDialog != null && !setting.isFinishing()) {
            setting.mDialog.dismiss();
            setting.mDialog = null;
        }
    }
}
