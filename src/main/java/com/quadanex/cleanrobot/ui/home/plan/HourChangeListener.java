/*
 * Stores the hour wheel's index, 0 to 23, straight into ActivityPlanSetting.hour, because the
 * labels are ordered so that the index equals the hour.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import com.weidongjian.meitu.wheelviewdemo.view.OnItemSelectedListener;

class HourChangeListener implements OnItemSelectedListener {
    final ActivityPlanSetting setting;

    HourChangeListener(ActivityPlanSetting s) {
        setting = s;
    }

    @Override
    public void onItemSelected(int index) {
        setting.hour = index;
    }
}
