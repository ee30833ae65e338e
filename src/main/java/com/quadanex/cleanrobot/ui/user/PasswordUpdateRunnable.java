/*
 * Runs after a successful password change: it shows a success toast, wipes the "user_info"
 * preferences, resets the user info held by the native layer, and restarts at the login screen as
 * a fresh task, so the user signs in again with the new password.
 */
package com.quadanex.cleanrobot.ui.user;

import android.content.Intent;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class PasswordUpdateRunnable implements Runnable {
    final ActivityChangePassword activity;

    PasswordUpdateRunnable(ActivityChangePassword password) {
        activity = password;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(activity.context).showToast(activity.getResources().getString(R.string.login_update_password_success));
        SpUtil.clearPreferences(activity, "user_info");
        NativeCaller.SetUserInfo(0, "");
        Intent intent = new Intent(activity, ActivityLogin.class);
        // CLEAR_TASK together with NEW_TASK removes every activity already in the task, so Back
        // cannot return to this screen or any screen behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
