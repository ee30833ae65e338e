/*
 * Closes the new plan dialog and the plan list dialog when run; each is skipped if it was never
 * created or is not showing.
 */
package com.quadanex.cleanrobot.ui.home2;

class HomeDismissDialogsRunnable implements Runnable {
    final ActivityHome2 home;

    HomeDismissDialogsRunnable(ActivityHome2 activityhome2) {
        home = activityhome2;
    }

    @Override
    public void run() {
        if (home.newPlanDialog != null && home.newPlanDialog.isShowing())
            home.newPlanDialog.dismiss();
        if (home.planListDialog != null && home.planListDialog.isShowing())
            home.planListDialog.dismiss();
    }
}
