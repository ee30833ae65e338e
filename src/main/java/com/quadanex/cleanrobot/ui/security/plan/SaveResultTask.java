/*
 * Applies a save result in the plan editor. A zero result shows a success toast, returns RESULT_OK
 * and finishes, which makes ActivityPlanMonitoringList reload its list. Any other result dismisses
 * the loading view and shows a set-failed toast, keeping the editor open.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.app.Activity;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SaveResultTask implements Runnable {
    private final ActivityPlanMonitoring activity;

    SaveResultTask(ActivityPlanMonitoring activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.response.getResult()== 0) {
            ToastUtil2.getInstance(activity).showToast(activity.getString(R.string.set_success));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.dismissLoadingAndCancelTimeout();
            ToastUtil2.getInstance(activity).showToast(activity.getString(R.string.set_failed));
        }
    }
}
