/*
 * Runnable that reads the activity's last response; only on result 0 does it return RESULT_OK and
 * close ActivityPlanSetting, and any other result leaves the page open.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Activity;

/**
 * 设置计划结果，关闭页面
 *
 */
class PlanSettingFinishRunnable implements Runnable {
    private final ActivityPlanSetting setting;

    PlanSettingFinishRunnable(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        int result = setting.response.getResult();
        if (result == 0) {
            setting.setResult(Activity.RESULT_OK);
            setting.finish();
        }
    }
}
