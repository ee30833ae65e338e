/*
 * Shows a delete-failed toast; ActivityHistory posts it to the UI thread when a 3006 reply reports
 * a non-zero result.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class DeleteFailedRunnable implements Runnable {
    private final ActivityHistory history;

    DeleteFailedRunnable(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(history.context).showToast(history.getString(R.string.delete_failed));
    }
}
