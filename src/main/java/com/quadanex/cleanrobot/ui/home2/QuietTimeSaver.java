/*
 * Applies the result of a quiet time request to ActivityDeviceSetting. On a result of 0 it toggles
 * the quiet checkbox and layout when pendingAction is 6. For every zero result it also stores
 * start and end as minutes since midnight and shows both times formatted. On any other result it
 * shows the set-failed toast. In both cases pendingAction goes back to 0.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.TimePickerUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class QuietTimeSaver implements Runnable {
    final ActivityDeviceSetting activity;

    QuietTimeSaver(ActivityDeviceSetting activityDeviceSetting) {
        this.activity = activityDeviceSetting;
    }

    @Override
    public void run() {
        if (this.activity.response.getResult() == 0) {
            // Action 6 flips the quiet switch and stores its new state
            if (this.activity.pendingAction == 6) {
                // enable starts at 1 and becomes 0 only when the box was checked before the
                // toggle, so the stored value matches the box's new state.
                int enable = 1;
                if (this.activity.quietCheckBox.isChecked()) {
                    this.activity.quietCheckBox.setChecked(false);
                    this.activity.quietLayout.setVisibility(View.GONE);
                    enable = 0;
                } else {
                    this.activity.quietCheckBox.setChecked(true);
                    this.activity.quietLayout.setVisibility(View.VISIBLE);
                }
                SpUtil.putInt(this.activity.context, "cleanRobot", "quietEnable", enable);
            }
            // Minutes since midnight: 22:30 gives 22*60+30 = 1350, and 7:05 gives 425.
            int newStart = (this.activity.startHour * 60) + this.activity.startMinute;
            int newEnd = (this.activity.endHour * 60) + this.activity.endMinute;
            SpUtil.putInt(this.activity.context, "cleanRobot", "quietStart", newStart);
            SpUtil.putInt(this.activity.context, "cleanRobot", "quietEnd", newEnd);
            this.activity.startTimeText.setText(TimePickerUtil.formatTime(this.activity, this.activity.startHour, this.activity.startMinute));
            this.activity.endTimeText.setText(TimePickerUtil.formatTime(this.activity, this.activity.endHour, this.activity.endMinute));
        } else {
            ToastUtil2.getInstance(this.activity.context).showToast(this.activity.getString(R.string.set_failed));
        }
        // Cleared after both branches, so a later run without a new pendingAction never repeats
        // the action 6 toggle.
        this.activity.pendingAction = 0;
    }
}
