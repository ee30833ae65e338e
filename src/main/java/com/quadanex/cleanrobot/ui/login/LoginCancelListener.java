/*
 * Dialog button listener that closes ActivityLogin's server selection dialog through
 * dismissServerDialog and does nothing else.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
    final ActivityLogin activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissServerDialog();
    }

    LoginCancelListener(ActivityLogin activityLogin) {
        activity = activityLogin;
    }
}
