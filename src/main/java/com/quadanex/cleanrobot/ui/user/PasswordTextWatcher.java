/*
 * Text watcher that asks the change-password screen to recompute its submit state on every edit;
 * the before and after hooks do nothing.
 */
package com.quadanex.cleanrobot.ui.user;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final ActivityChangePassword activity;

    PasswordTextWatcher(ActivityChangePassword password) {
        activity = password;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged fires after the characters are replaced, so the field already holds the
        // new text when the state is recomputed.
        activity.updateSubmitState();
    }
}
