/*
 * Runnable that acts on the delete result stored in activity.response: result 0 reloads the device
 * list, and any other value shows a delete-failed toast.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeleteResultRunnable implements Runnable {
    final ActivityDeviceList activity;

    DeleteResultRunnable(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.response.getResult() == 0) {
            this.activity.fetchDeviceList(this.activity);
            return;
        }
        ToastUtil2.getInstance(this.activity.context).showToast(this.activity.getString(R.string.delete_failed));
    }
}
