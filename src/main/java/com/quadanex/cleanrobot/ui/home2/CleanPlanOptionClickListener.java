/*
 * Handles a click on one clean-plan option by closing the option dialog, if one exists, and
 * passing its fixed option byte to ActivityCleanPlan.applyCleanOption.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

class CleanPlanOptionClickListener implements View.OnClickListener {
    final ActivityCleanPlan plan;
    final byte option;

    CleanPlanOptionClickListener(ActivityCleanPlan activity, byte option) {
        this.plan = activity;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        // optionDialog may be null when no dialog was built.
        if (this.plan.optionDialog != null) {
            this.plan.optionDialog.dismiss();
        }

        ActivityCleanPlan.applyCleanOption(this.plan, this.option);
    }
}
