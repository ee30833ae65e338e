/*
 * The same mode-to-label step for StorageSetListener2's ActivityPlanMonitoring2: 0 clears
 * storageText, 1 shows the SD label, 2 the cloud label and other values leave it. The loading view
 * is dismissed afterwards in every case.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.R;

class StorageModeApplyTask2 implements Runnable {
    private final StorageSetListener2 listener;

    StorageModeApplyTask2(StorageSetListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        switch(this.listener.mode) {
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
