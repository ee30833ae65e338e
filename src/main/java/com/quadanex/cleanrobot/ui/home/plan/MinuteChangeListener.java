/*
 * Stores the minute wheel's index, 0 to 59, straight into ActivityPlanSetting.minute, because the
 * labels are ordered so that the index equals the minute.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import com.weidongjian.meitu.wheelviewdemo.view.OnItemSelectedListener;

class MinuteChangeListener implements OnItemSelectedListener {
    final ActivityPlanSetting setting;

    MinuteChangeListener(ActivityPlanSetting s) {
        setting = s;
    }

    @Override
    public void onItemSelected(int index) {
        setting.minute = index;
    }
}
