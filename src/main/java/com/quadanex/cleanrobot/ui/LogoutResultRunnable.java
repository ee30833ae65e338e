/*
 * Acts on the reply to a logout request (call 2004): result 0 logs out, anything else shows a
 * failure toast.
 */
package com.quadanex.cleanrobot.ui;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class LogoutResultRunnable implements Runnable{

    private final BaseActivity activity;

    LogoutResultRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads the activity's response field when it runs, as set by onNetJsonMessage.
        if (activity.response.getResult() == 0) {
            activity.logout();
        } else {
            ToastUtil2.getInstance(activity.context).showToast(activity.getResources().getString(R.string.login_user_logout_failed));
        }
    }
}
