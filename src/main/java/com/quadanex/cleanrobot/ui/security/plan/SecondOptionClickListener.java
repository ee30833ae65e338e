/*
 * Click handler for a SecurityDialog option that dismisses the dialog and sets the activity's
 * storage mode to 1.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

import com.quadanex.cleanrobot.dialog.SecurityDialog;

class SecondOptionClickListener implements View.OnClickListener {

    private final ActivityPlanMonitoring2 activity;

    private final SecurityDialog dialog;

    SecondOptionClickListener(ActivityPlanMonitoring2 activity, SecurityDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Sibling listeners set modes 0 and 2 with the same dismiss-then-set order.
        dialog.dismiss();
        activity.setStorageMode(1);
    }
}
