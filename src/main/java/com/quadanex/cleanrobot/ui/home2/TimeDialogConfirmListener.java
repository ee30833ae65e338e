/*
 * Confirms the time dialog: closes it unless the activity is finishing, sets pendingAction to 7,
 * detaches the picker listener and calls setQuietTime(true).
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class TimeDialogConfirmListener implements View.OnClickListener {
    final ActivityDeviceSetting activity;

    TimeDialogConfirmListener(ActivityDeviceSetting activityDeviceSetting) {
        this.activity = activityDeviceSetting;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.isFinishing()) {
            this.activity.timeDialog.dismiss();
        }
        // Set before setQuietTime, so pendingAction is already 7 when that call runs.
        this.activity.pendingAction = 7;
        this.activity.timePicker.setOnTimeChangedListener(null);
        this.activity.setQuietTime(true);
    }
}
