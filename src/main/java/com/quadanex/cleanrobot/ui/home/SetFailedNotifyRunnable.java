/*
 * Shows the set_failed toast on ActivityHome's context through ToastUtil2; it does the same as
 * SetFailedToastRunnable and changes no state.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SetFailedNotifyRunnable implements Runnable {
    SetFailedNotifyRunnable(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(home.context).showToast(home.getString(R.string.set_failed));
    }

    final ActivityHome home;
}
