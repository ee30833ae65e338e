/*
 * Click listener that forwards a click on the title bar's back image to the owning activity's
 * onBackPressed.
 */
package com.quadanex.cleanrobot.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    private final BaseActivity activity;

    BackClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
