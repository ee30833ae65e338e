package com.quadanex.cleanrobot.ui.home2.history;

/**
 * Closes the loading dialog when the record images take too long.
 */
class LoadingTimeoutRunnable implements Runnable {
    final ActivityHistoryDetail detail;

    LoadingTimeoutRunnable(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.dismissLoadingDialog();
    }
}
