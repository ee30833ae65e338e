/*
 * Runnable that closes ActivityPlanSetting with RESULT_OK when the stored response has result 0; a
 * nonzero result does nothing and the page stays open.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Activity;

/**
 * 设置计划返回结果 结束当前页面
 *
 */
class PlanSettingResultRunnable implements Runnable {

    private final ActivityPlanSetting setting;

    PlanSettingResultRunnable(ActivityPlanSetting setting) {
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
