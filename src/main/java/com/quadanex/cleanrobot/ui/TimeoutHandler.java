/*
 * Handler bound to the thread that creates the activity; a delayed what=0 message queued by the
 * loading methods closes the loading dialog when it fires.
 */
package com.quadanex.cleanrobot.ui;

import android.os.Handler;
import android.os.Message;

import com.mivevo.log.Logger;

class TimeoutHandler extends Handler{

    private final BaseActivity activity;

    TimeoutHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            Logger.debug(activity.tag, "handleMessage : MSG_TIME_OUT");
            // Clears any other pending timeout messages before dismissing.
            activity.timeoutHandler.removeMessages(0);
            activity.dismissLoadingDialog();
        }
    }
}
