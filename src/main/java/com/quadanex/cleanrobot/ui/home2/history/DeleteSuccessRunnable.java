package com.quadanex.cleanrobot.ui.home2.history;

import android.app.Activity;

/**
 * The robot deleted the shown record: the list screen is told to reload, and the record leaves
 * the pages.
 */
class DeleteSuccessRunnable implements Runnable {
    final ActivityHistoryDetail detail;

    DeleteSuccessRunnable(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.setResult(Activity.RESULT_OK);
        detail.deleteCurrentRecord();
    }
}
