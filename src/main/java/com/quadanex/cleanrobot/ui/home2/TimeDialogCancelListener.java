/*
 * On cancelling the time dialog, sets pendingAction back to 0 and detaches the picker's change
 * listener, so later picker moves no longer write the start or end fields.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;

class TimeDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivityDeviceSetting activity;

    TimeDialogCancelListener(ActivityDeviceSetting activityDeviceSetting) {
        this.activity = activityDeviceSetting;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.pendingAction = 0;
        this.activity.timePicker.setOnTimeChangedListener(null);
    }
}
