/*
 * Handles a click on a SecurityDialog option. The dialog is closed first. The activity is switched
 * to storage mode 2 only when the app runs in overseas mode. Otherwise a "cloud storage not
 * opened" toast is shown and the mode is left as it was.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.SecurityDialog;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

/**
 * 云存储未开通时只提示，不切换
 */
class CloudStorageClickListener2 implements View.OnClickListener {

    private final ActivityPlanMonitoring2 activity;

    private final SecurityDialog dialog;

    CloudStorageClickListener2(ActivityPlanMonitoring2 activity, SecurityDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens on both branches, so the dialog closes even when the mode does not
        // change.
        dialog.dismiss();
        boolean isOverseas = AppState.isOverseas;
        // The static AppState.isOverseas flag alone decides the branch.
        if (isOverseas) {
            activity.setStorageMode(2);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.security_cloud_storage_no_open));
        }
    }
}
