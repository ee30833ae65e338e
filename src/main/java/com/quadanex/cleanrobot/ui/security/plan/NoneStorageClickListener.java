/*
 * Handles the "none" choice in the storage dialog: it dismisses the dialog, then requests storage
 * mode 0, which StorageModeApplyTask shows as empty text.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

import com.quadanex.cleanrobot.dialog.SecurityDialog;

class NoneStorageClickListener implements View.OnClickListener {
    private final ActivityPlanMonitoring activity;
    private final SecurityDialog dialog;

    NoneStorageClickListener(ActivityPlanMonitoring activity, SecurityDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        this.activity.setStorageMode(0);
    }
}
