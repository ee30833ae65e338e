package com.quadanex.cleanrobot.ui.home2;

/**
 * Wraps home.showSaveMapDialog so it can be posted and run later.
 */
class ExecuteTaskRunnable implements Runnable {

    final ActivityHome2 home;

    ExecuteTaskRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.showSaveMapDialog();
    }
}
