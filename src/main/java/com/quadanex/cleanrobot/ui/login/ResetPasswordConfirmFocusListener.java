/*
 * When the reset screen's confirm-password field loses focus with fewer than 6 characters after
 * trimming, shows the password-length tip, read through getResources; gaining focus is ignored.
 */
package com.quadanex.cleanrobot.ui.login;

import android.view.View;

import com.quadanex.cleanrobot.R;

class ResetPasswordConfirmFocusListener implements View.OnFocusChangeListener {
    final ActivityResetPassword resetPasswordActivity;

    ResetPasswordConfirmFocusListener(ActivityResetPassword password) {
        this.resetPasswordActivity = password;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (!z && this.resetPasswordActivity.passwordAgainEdit.getText().toString().trim().length() < 6) {
            this.resetPasswordActivity.showErrorTip(this.resetPasswordActivity.getResources().getString(R.string.login_password_length));
        }
    }
}
