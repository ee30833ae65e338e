/*
 * Reports the outcome of a settings request held in the activity's response. Result 0 shows a
 * success toast, returns RESULT_OK and closes the screen. Any other value hides the loading state,
 * cancels the timeout and shows a failure toast, leaving the page open.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.app.Activity;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

/**
 * 根据设置结果提示，成功时关闭页面
 */
class ShowSetResultRunnable implements Runnable {

    private final ActivityPlanMonitoring2 activity;

    ShowSetResultRunnable(ActivityPlanMonitoring2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.response.getResult() == 0) {
            ToastUtil2.getInstance(activity).showToast(activity.getString(R.string.set_success));
            // setResult must come before finish for the caller to receive RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.dismissLoadingAndCancelTimeout();
            ToastUtil2.getInstance(activity).showToast(activity.getString(R.string.set_failed));
        }
    }
}
