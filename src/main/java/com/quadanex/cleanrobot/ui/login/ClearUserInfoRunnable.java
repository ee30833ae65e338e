/*
 * Finishes a successful password reset in order: stops the loading and timeout state, wipes the
 * "user_info" preferences, resets the native user info to 0 and an empty name, then shows the
 * success dialog.
 */
package com.quadanex.cleanrobot.ui.login;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.SpUtil;

class ClearUserInfoRunnable implements Runnable {
    final ActivityResetPassword resetPasswordActivity;

    ClearUserInfoRunnable(ActivityResetPassword password) {
        this.resetPasswordActivity = password;
    }

    @Override
    public void run() {
        this.resetPasswordActivity.dismissLoadingAndCancelTimeout();
        SpUtil.clearPreferences(this.resetPasswordActivity, "user_info");
        NativeCaller.SetUserInfo(0, "");
        this.resetPasswordActivity.showSuccessDialog();
    }
}
