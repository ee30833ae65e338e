/*
 * Runnable that shows the change-password screen's error text and fills it with the
 * wrong-original-password message; it touches views, so it has to run on the UI thread.
 */
package com.quadanex.cleanrobot.ui.user;

import android.view.View;

import com.quadanex.cleanrobot.R;

class OriginalPasswordErrorRunnable implements Runnable {
    final ActivityChangePassword activity;

    OriginalPasswordErrorRunnable(ActivityChangePassword password) {
        activity = password;
    }

    @Override
    public void run() {
        activity.errorText.setVisibility(View.VISIBLE);
        activity.errorText.setText(R.string.login_original_password_error);
    }
}
