/*
 * Runnable that dims and disables the second option control for any state other than 3, and
 * restores full opacity and enables it for state 3.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

/**
 * 设置计划设置按钮显示
 *
 */
class PlanSettingAlphaRunnable implements Runnable {

    private final ActivityPlanSetting setting;
    private final int state;

    PlanSettingAlphaRunnable(ActivityPlanSetting setting, int state) {
        this.setting = setting;
        this.state = state;
    }

    @Override
    public void run() {
        // At alpha 0.13 the control stays faintly visible, while the disabled layout no longer
        // takes taps.
        if (state != 3) {
            setting.secondOptionImage.setAlpha(0.13f);
            setting.secondOptionText.setAlpha(0.13f);
            setting.secondOptionLayout.setEnabled(false);
        } else {
            setting.secondOptionImage.setAlpha(1.0f);
            setting.secondOptionText.setAlpha(1.0f);
            setting.secondOptionLayout.setEnabled(true);
        }
    }
}
