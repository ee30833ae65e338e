/*
 * When the register screen's account field loses focus with fewer than 6 characters after
 * trimming, shows the account-length tip; gaining focus, or losing it with 6 or more characters,
 * does nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import android.view.View;

import com.quadanex.cleanrobot.R;

class RegisterAccountFocusListener implements View.OnFocusChangeListener {
    final ActivityRegister registerActivity;

    RegisterAccountFocusListener(ActivityRegister register) {
        this.registerActivity = register;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (!z && this.registerActivity.accountEdit.getText().toString().trim().length() < 6) {
            this.registerActivity.showErrorTip(this.registerActivity.getString(R.string.login_account_length));
        }
    }
}
