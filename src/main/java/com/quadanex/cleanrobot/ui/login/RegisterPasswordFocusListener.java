/*
 * When the register screen's password field loses focus with fewer than 6 characters after
 * trimming, shows the password-length tip; gaining focus, or a password of 6 or more characters,
 * does nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import android.view.View;

import com.quadanex.cleanrobot.R;

class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
    final ActivityRegister registerActivity;

    RegisterPasswordFocusListener(ActivityRegister register) {
        this.registerActivity = register;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (!z && this.registerActivity.passwordEdit.getText().toString().trim().length() < 6) {
            this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_password_length));
        }
    }
}
