/*
 * Shared by the login fragment's account, password and code fields. Each text change first clears
 * the error tip and then recomputes whether the login button is enabled.
 */
package com.quadanex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
    final LoginFragment loginFragment;

    LoginTextWatcher(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.loginFragment.clearErrorTip();
        this.loginFragment.updateLoginButtonState();
    }
}
