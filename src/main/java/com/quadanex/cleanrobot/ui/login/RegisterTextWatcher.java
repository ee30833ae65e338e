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
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.registerActivity.clearErrorTip();
        this.registerActivity.updateRegisterButton();
    }
}
