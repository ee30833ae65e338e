package com.quadanex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class ResetPasswordTextWatcher implements TextWatcher {
    final ActivityResetPassword resetPasswordActivity;

    ResetPasswordTextWatcher(ActivityResetPassword password) {
        this.resetPasswordActivity = password;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.resetPasswordActivity.clearErrorTip();
        this.resetPasswordActivity.updateResetButton();
    }
}
