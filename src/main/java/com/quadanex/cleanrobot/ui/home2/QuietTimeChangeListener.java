/*
 * Copies each TimePicker change into the activity's start or end hour and minute fields, choosing
 * the pair by the activity's isStartTime flag; QuietTimeSaver later reads these fields.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.widget.TimePicker;

import com.mivevo.log.Logger;

class QuietTimeChangeListener implements TimePicker.OnTimeChangedListener {
    final ActivityDeviceSetting activity;

    QuietTimeChangeListener(ActivityDeviceSetting activityDeviceSetting) {
        this.activity = activityDeviceSetting;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // isStartTime must already be set when the picker fires, because it decides which pair
        // each change overwrites.
        if (this.activity.isStartTime) {
            this.activity.startHour = hour;
            this.activity.startMinute = minute;
            Logger.log("ActivityDeviceSetting", "onTimeChanged start");
        } else {
            this.activity.endHour = hour;
            this.activity.endMinute = minute;
            Logger.log("ActivityDeviceSetting", "onTimeChanged end");
        }
    }
}
