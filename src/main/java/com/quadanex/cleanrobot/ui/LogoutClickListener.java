/*
 * OK button of the kick-out dialog: runs the activity's logout, which clears stored user data and
 * returns to login.
 */
package com.quadanex.cleanrobot.ui;

import android.view.View;

class LogoutClickListener implements View.OnClickListener{

    private final BaseActivity activity;

    LogoutClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
