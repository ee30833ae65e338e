/*
 * Shows the set-success toast on the clean plan screen, passing the activity to the toast helper
 * and reading the text through its context field.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SetSuccessToastRunnable implements Runnable {
    final ActivityCleanPlan plan;

    SetSuccessToastRunnable(ActivityCleanPlan activity) {
        this.plan = activity;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.plan)
            .showToast(this.plan.context.getString(R.string.set_success));
    }
}
