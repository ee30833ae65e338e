/*
 * Shows the set-failed toast on the home screen, using the activity's context field for the helper
 * and the activity for the string.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ShowSetFailedToastRunnable implements Runnable {
    final ActivityHome2 home;

    ShowSetFailedToastRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.home.context)
            .showToast(this.home.getString(R.string.set_failed));
    }
}
