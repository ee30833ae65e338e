/*
 * Runs on the UI thread to close the activity's loading dialog; dismissLoadingAndCancelTimeout
 * posts it after removing the pending timeout.
 */
package com.quadanex.cleanrobot.ui;

class DismissDialogRunnable implements Runnable{

    private final BaseActivity activity;

    DismissDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            // Clearing the field lets the next show start from no dialog.
            activity.loadingDialog = null;
        }
    }
}
