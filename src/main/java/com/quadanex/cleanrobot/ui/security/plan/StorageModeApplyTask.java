/*
 * Runs on the UI thread after a successful set. It maps the listener's mode to storageText: 0
 * clears it, 1 shows the SD label and 2 the cloud label, and any other value leaves it unchanged.
 * It then dismisses the loading view whatever the mode.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.R;

class StorageModeApplyTask implements Runnable {
    private final StorageSetListener listener;

    StorageModeApplyTask(StorageSetListener listener) {
        this.listener = listener;
    }

    public void run() {
        switch(this.listener.storageMode) {
            case 0:
                this.listener.activity.storageText.setText("");
                break;
            case 1:
                this.listener.activity.storageText.setText(this.listener.activity.getString(R.string.security_sd_storage));
                break;
            case 2:
                this.listener.activity.storageText.setText(this.listener.activity.getString(R.string.security_cloud_storage));
        }

        this.listener.activity.dismissLoadingAndCancelTimeout();
    }
}
