/*
 * Closes the activity's loading dialog on the UI thread; used by dismissLoadingDialog and so by
 * the timeout handler.
 */
package com.quadanex.cleanrobot.ui;

class DismissLoadingRunnable implements Runnable{
    private final BaseActivity activity;

    DismissLoadingRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            // Nulling the field makes later dismiss calls do nothing.
            activity.loadingDialog = null;
        }
    }
}
