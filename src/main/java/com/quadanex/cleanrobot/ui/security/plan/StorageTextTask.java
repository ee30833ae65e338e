/*
 * Shows a queried storage mode on ActivityPlanMonitoring: it expects the value to be a Byte and
 * maps 0 to empty text, 1 to the SD label and 2 to the cloud label. Other values leave storageText
 * unchanged. Unlike the apply tasks, it does not touch the loading view.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.R;

class StorageTextTask implements Runnable {
    private final StorageQueryListener listener;
    private final Object value;

    StorageTextTask(StorageQueryListener listener, Object value) {
        this.listener = listener;
        this.value = value;
    }

    public void run() {
        byte mode = (Byte)this.value;
        switch(mode) {
            case 0:
                this.listener.activity.storageText.setText("");
                break;
            case 1:
                this.listener.activity.storageText.setText(this.listener.activity.getString(R.string.security_sd_storage));
                break;
            case 2:
                this.listener.activity.storageText.setText(this.listener.activity.getString(R.string.security_cloud_storage));
        }

    }
}
