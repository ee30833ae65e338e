/*
 * Closes the home clean list dialog when it exists and the activity is not finishing, then sets
 * the plan image to the gray map drawable.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;

class HomeMapResetRunnable implements Runnable {
    final ActivityHome2 activity;

    HomeMapResetRunnable(ActivityHome2 activityHome2) {
        this.activity = activityHome2;
    }

    @Override
    public void run() {
        if (!(this.activity.cleanListDialog == null || this.activity.isFinishing())) {
            this.activity.cleanListDialog.dismiss();
        }
        this.activity.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
