/*
 * Handles the cloud choice in the storage dialog: it always dismisses the dialog, then sets
 * storage mode 2 only when AppState.isOverseas is true, and otherwise shows a not-opened toast.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.SecurityDialog;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

class CloudStorageClickListener implements View.OnClickListener {
    private final ActivityPlanMonitoring activity;
    private final SecurityDialog dialog;

    CloudStorageClickListener(ActivityPlanMonitoring activity, SecurityDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // The flag comes from the last CloudStatusListener reply, so it stays false until a reply
        // with entries arrives.
        if (AppState.isOverseas) {
            activity.setStorageMode(2);
        } else {
            ToastUtil.showToast(this.activity, activity.getString(R.string.security_cloud_storage_no_open));
        }
    }
}
