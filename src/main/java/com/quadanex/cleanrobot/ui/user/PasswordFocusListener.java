/*
 * Focus listener for the change-password screen that shows the password-length toast when the
 * new-password field is left too short; gaining focus does nothing.
 */
package com.quadanex.cleanrobot.ui.user;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final ActivityChangePassword activity;

    PasswordFocusListener(ActivityChangePassword password) {
        activity = password;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        // Trimming comes first, so "  abc  " counts as 3 characters, which is under 6 and triggers
        // the toast.
        if (!focused && this.activity.newPasswordEdit.getText().toString().trim().length() < 6) {
            ToastUtil2.getInstance(this.activity.context).showToast(this.activity.getResources().getString(R.string.login_password_length));
        }
    }
}
