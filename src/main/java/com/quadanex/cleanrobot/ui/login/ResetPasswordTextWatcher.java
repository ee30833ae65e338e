/*
 * Each text change on a reset-password field clears the error tip first and then re-evaluates the
 * reset button through updateResetButton; only onTextChanged does any work.
 */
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.resetPasswordActivity.clearErrorTip();
        this.resetPasswordActivity.updateResetButton();
    }
}
