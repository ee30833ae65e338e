/*
 * Runnable that shows the set_failed string as a toast through the ToastUtil2 instance obtained
 * for the activity's context.
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SetFailedRunnable implements Runnable {
  final ActivitySecurity activity;

  SetFailedRunnable(ActivitySecurity security) {
        this.activity = security;
    }

    public void run() {
        ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.set_failed));
    }
}
