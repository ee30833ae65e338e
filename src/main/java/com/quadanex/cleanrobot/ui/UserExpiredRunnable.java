/*
 * Posted by handleLoginExpired on the native helper's handler; shows the login-expired toast
 * through the shared toast utility with the application context.
 */
package com.quadanex.cleanrobot.ui;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class UserExpiredRunnable implements Runnable {

    private final BaseActivity activity;

    UserExpiredRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(activity.context).showToast(activity.getResources().getString(R.string.login_user_expired));
    }
}
