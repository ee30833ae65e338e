/*
 * Maps the result code of the login activity's latest response to an error message in the password
 * fragment's tip area. The nested checks send 10002 and 10003 to the password-error text, 10008 to
 * user-not-exists, 10017 to the per-minute code limit, 10020 to the code limit, and 13002 to
 * invalid parameters. Codes 10010 to 10012 go through the switch.
 */
package com.quadanex.cleanrobot.ui.login;

import com.quadanex.cleanrobot.R;

class LoginResultRunnable implements Runnable {
    final ActivityLogin loginActivity;

    LoginResultRunnable(ActivityLogin login) {
        this.loginActivity = login;
    }

    @Override
    public void run() {
        int result = this.loginActivity.response.getResult();
        // Matching 10002, or 10003 on the next check, skips every inner branch and reaches the
        // final password-error line.
        if (result != 10002) {
            if (result != 10003) {
                if (result != 10008) {
                    if (result != 10017) {
                        if (result != 10020) {
                            if (result != 13002) {
                                switch (result) {
                                    case 10010:
                                        this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_password_error_limit));
                                        return;
                                    case 10011:
                                        this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_error_code_input_again));
                                        return;
                                    case 10012:
                                        this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_error_code_not_exist));
                                        return;
                                    // Any unlisted code returns without changing the tip.
                                    default:
                                        return;
                                }
                            }
                            this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_invalid_request_parameter));
                            return;
                        }
                        this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_get_code_limit));
                        return;
                    }
                    this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_get_code_limit_in_minute));
                    return;
                }
                this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_user_not_exists));
                return;
            }
        }
        this.loginActivity.passwordFragment.showErrorTip(this.loginActivity.getString(R.string.login_password_error));
    }
}
