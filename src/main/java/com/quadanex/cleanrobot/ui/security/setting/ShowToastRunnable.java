/*
 * Shows the stored message as a toast, using the setting field of the RecordModeHolder as the
 * context.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.video.utils.ToastUtil;

class ShowToastRunnable implements Runnable {

    private final RecordModeHolder owner;

    private final String message;

    ShowToastRunnable(final RecordModeHolder owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Appending an empty string turns a null message into the text "null".
        ToastUtil.showToast(owner.setting,message+"");
    }
}
