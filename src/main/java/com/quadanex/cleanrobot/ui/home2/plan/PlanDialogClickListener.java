/*
 * Confirm button of the plan dialog: it dismisses the dialog unless the activity is finishing,
 * then calls onPlanDialogConfirm in either case.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;

/**
 * 对话框按钮点击监听
 *
 */
class PlanDialogClickListener implements View.OnClickListener {

    private final ActivityPlanSetting setting;

    PlanDialogClickListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        if (!setting.isFinishing()) {
            setting.planDialog.dismiss();
        }
        setting.onPlanDialogConfirm();
    }
}
