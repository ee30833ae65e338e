/*
 * Copies each TimePicker change into the activity's hour and minute fields, so they always hold
 * the last picked 24-hour time without reading the picker again.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.widget.TimePicker;

/**
 * 时间监听器
 *
 */
class PlanTimeChangedListener implements TimePicker.OnTimeChangedListener {

    private final ActivityPlanSetting setting;

    PlanTimeChangedListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        setting.hour = hourOfDay;
        setting.minute = minute;
    }
}
