/*
 * Shows the activity's set_failed string as a toast through the ToastUtil2 instance for the
 * activity's context; whoever posts it decides which thread runs it.
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ShowSetFailedToastRunnable implements Runnable {
    ShowSetFailedToastRunnable(ActivitySecurityNew asn) {
        this.activity = asn;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.activity.context).showToast(this.activity.getString(R.string.set_failed));
    }

    private final ActivitySecurityNew activity;
}
