/*
 * Shows the set-failed toast on the home screen, taking the helper from the context field and the
 * text from the activity.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ShowSetFailedRunnable implements Runnable {
    final ActivityHome2 home;

    ShowSetFailedRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.home.context)
            .showToast(this.home.getString(R.string.set_failed));
    }
}
