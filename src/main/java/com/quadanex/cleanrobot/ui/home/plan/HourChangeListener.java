package com.quadanex.cleanrobot.ui.home.plan;

import com.weidongjian.meitu.wheelviewdemo.view.d;

/**
 * Stores the wheel index as the hour. The index is the hour itself, since labels run from 00 to
 * 23.
 */
class HourChangeListener implements d {
    final ActivityPlanSetting setting;

    HourChangeListener(ActivityPlanSetting s) {
        setting = s;
    }

    @Override
    public void a(int index) {
        setting.hour = index;
    }
}
