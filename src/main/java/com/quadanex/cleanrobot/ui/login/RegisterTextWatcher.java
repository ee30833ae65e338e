/*
 * Each text change in a register field clears the current error tip first and then recomputes the
 * register button state; the before and after callbacks do nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterTextWatcher implements TextWatcher {
    final ActivityRegister registerActivity;

    RegisterTextWatcher(ActivityRegister register) {
        this.registerActivity = register;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.registerActivity.clearErrorTip();
        this.registerActivity.updateRegisterButton();
    }
}
