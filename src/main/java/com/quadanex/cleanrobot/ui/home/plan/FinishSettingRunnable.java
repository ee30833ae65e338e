/*
 * Runs on the UI thread after a 3018 reply; with result 0 it returns RESULT_OK and closes
 * ActivityPlanSetting, so ActivityPlanList reloads its list.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.app.Activity;

class FinishSettingRunnable implements Runnable {
    final ActivityPlanSetting setting;

    FinishSettingRunnable(ActivityPlanSetting s) {
        setting = s;
    }

    @Override
    public void run() {
        if (setting.response.getResult() == 0) {
            setting.setResult(Activity.RESULT_OK);
            setting.finish();
        }
    }
}
