/*
 * Click handler for a SecurityDialog option that closes the dialog and then sets the activity's
 * storage mode to 0.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

import com.quadanex.cleanrobot.dialog.SecurityDialog;

class FirstOptionClickListener implements View.OnClickListener {

    private final ActivityPlanMonitoring2 activity;

    private final SecurityDialog dialog;

    FirstOptionClickListener(final ActivityPlanMonitoring2 activity, SecurityDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This matches the mode 1 and mode 2 listeners, which also dismiss first; only the value
        // passed differs.
        dialog.dismiss();
        activity.setStorageMode(0);
    }
}
