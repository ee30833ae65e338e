/*
 * Runs on the UI thread after a successful reset. It shows the success dialog, then redraws the
 * usage texts from the already-zeroed consumablesInfo.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import com.quadanex.cleanrobot.views.ResetSuccessDialog;

class ResetFinishedRunnable implements Runnable {
    final ActivityConsumablesDetail detailActivity;

    ResetFinishedRunnable(ActivityConsumablesDetail detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void run() {
        ResetSuccessDialog dialog = new ResetSuccessDialog(detailActivity.context);
        dialog.show();
        detailActivity.refreshUsageText();
    }
}
