/*
 * Runnable that writes a fixed map name into the activity's map name text, for running on the UI
 * thread.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

/**
 * 设置地图名称
 *
 */
class PlanTitleRunnable implements Runnable {
    private final ActivityPlanSetting setting;
    private final String title;

    PlanTitleRunnable(ActivityPlanSetting setting, String title) {
        this.setting = setting;
        this.title = title;
    }

    @Override
    public void run() {
        setting.mapNameText.setText(title);
    }
}
