/*
 * Dismisses ActivityDeviceSetting's updateDialog and then nulls the field, so later runs do
 * nothing; if the activity is finishing, both stay as they are.
 */
package com.quadanex.cleanrobot.ui.home;

class DismissDialogRunnable implements Runnable {
    DismissDialogRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.updateDialog != null && !setting.isFinishing()) {
            setting.updateDialog.dismiss();
            setting.updateDialog = null;
        }
    }

    final ActivityDeviceSetting setting;
}
