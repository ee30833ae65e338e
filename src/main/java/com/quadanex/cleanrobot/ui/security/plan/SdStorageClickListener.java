/*
 * Handles the SD card choice in the storage dialog: it dismisses the dialog, then requests storage
 * mode 1, which StorageModeApplyTask shows as the SD storage label.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

import com.quadanex.cleanrobot.dialog.SecurityDialog;

class SdStorageClickListener implements View.OnClickListener {
    private final ActivityPlanMonitoring activity;
    private final SecurityDialog dialog;

    SdStorageClickListener(ActivityPlanMonitoring activity, SecurityDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.setStorageMode(1);
    }
}
