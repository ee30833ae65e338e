/*
 * Runnable that re-enables the security activity's buttons through enableButtons when it runs.
 */
package com.quadanex.cleanrobot.ui.security;

class RefreshRunnable implements Runnable {
  final ActivitySecurity activity;

  RefreshRunnable(ActivitySecurity security) {
        this.activity = security;
    }

    @Override
    public void run() {
        activity.enableButtons();
    }
}
