/*
 * Maps the register activity's latest response result code to an error tip. 10002 shows the
 * password-error text, 10004 user-already-exists, 10008 user-not-exists, 10017 the per-minute code
 * limit, and 13002 invalid parameters. Codes 10010 to 10012 go through the switch to the
 * attempt-limit, re-enter-code and code-not-exist texts. Unlike the login mapping, neither 10003
 * nor 10020 is matched, so both end in the silent default.
 */
package com.quadanex.cleanrobot.ui.login;

import com.quadanex.cleanrobot.R;

class RegisterResultRunnable implements Runnable {
    final ActivityRegister registerActivity;

    RegisterResultRunnable(ActivityRegister register) {
        this.registerActivity = register;
    }

    @Override
    public void run() {
        int result = this.registerActivity.response.getResult();
        if (result != 10002) {
            if (result != 10004) {
                if (result != 10008) {
                    if (result != 10017) {
                        if (result != 13002) {
                            switch (result) {
                                case 10010:
                                    this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_password_error_limit));
                                    return;
                                case 10011:
                                    this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_error_code_input_again));
                                    return;
                                case 10012:
                                    this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_error_code_not_exist));
                                    return;
                                // Every unlisted code returns without showing or clearing any tip.
                                default:
                                    return;
                            }
                        }
                        this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_invalid_request_parameter));
                        return;
                    }
                    this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_get_code_limit_in_minute));
                    return;
                }
                this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_user_not_exists));
                return;
            }
            this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_user_already_exists));
            return;
        }
        this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_password_error));
    }
}
