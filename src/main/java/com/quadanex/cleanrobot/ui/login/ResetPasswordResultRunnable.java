/*
 * Turns the reset-password response result code into an error tip: 10008 user-not-exists, 10010
 * attempt limit, 10011 re-enter code, 10012 code-not-exist.
 */
package com.quadanex.cleanrobot.ui.login;

import com.quadanex.cleanrobot.R;

class ResetPasswordResultRunnable implements Runnable {
    final ActivityResetPassword resetPasswordActivity;

    ResetPasswordResultRunnable(ActivityResetPassword password) {
        this.resetPasswordActivity = password;
    }

    @Override
    public void run() {
        switch (this.resetPasswordActivity.response.getResult()) {
            case 10008:
                this.resetPasswordActivity.showErrorTip(this.resetPasswordActivity.getResources().getString(R.string.login_user_not_exists));
                return;
            case 10010:
                this.resetPasswordActivity.showErrorTip(this.resetPasswordActivity.getResources().getString(R.string.login_password_error_limit));
                return;
            case 10011:
                this.resetPasswordActivity.showErrorTip(this.resetPasswordActivity.getResources().getString(R.string.login_error_code_input_again));
                return;
            case 10012:
                this.resetPasswordActivity.showErrorTip(this.resetPasswordActivity.getResources().getString(R.string.login_error_code_not_exist));
                return;
            // Other codes, including 10002, 10017 and 13002, which the login and register screens
            // do handle, show nothing here.
            default:
                return;
        }
    }
}
