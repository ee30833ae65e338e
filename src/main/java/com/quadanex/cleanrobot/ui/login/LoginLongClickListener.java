/*
 * Opens ActivityLogin's server selection dialog on a long press and returns false, so the long
 * click is not marked as consumed.
 */
package com.quadanex.cleanrobot.ui.login;

import android.view.View;

class LoginLongClickListener implements View.OnLongClickListener {
    final ActivityLogin activity;

    @Override
    public boolean onLongClick(View v) {
        activity.showServerDialog();
        return false;
    }

    LoginLongClickListener(ActivityLogin activityLogin) {
        activity = activityLogin;
    }
}
