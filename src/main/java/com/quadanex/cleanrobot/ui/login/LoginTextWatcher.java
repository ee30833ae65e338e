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
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.loginFragment.clearErrorTip();
        this.loginFragment.updateLoginButtonState();
    }
}
