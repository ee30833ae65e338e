/*
 * Handles the home screen's messages: 0 is the command timeout, 1 starts the timer, 2 refreshes
 * the map manage list, and other codes are ignored.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.os.Handler;
import android.os.Message;

import com.mivevo.log.Logger;

class HomeMessageHandler implements Handler.Callback {
    final ActivityHome2 home;

    HomeMessageHandler(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Logger.info("Robot/ActivityHome2", "handleMessage : MSG_TIME_OUT");

                // Removes any other queued timeout so it cannot close a later loading dialog.
                this.home.commandTimeoutHandler.removeMessages(0);
                this.home.dismissLoadingDialog();
                break;
            case 1:
                this.home.startTimer(30975);
                break;
            case 2:
                Logger.info("Robot/ActivityHome2", "handleMessage : MSG_NOTIFY");

                // Drops queued copies of this refresh message; the null check covers an adapter
                // that is not built yet.
                this.home.commandTimeoutHandler.removeMessages(2);
                if (this.home.mapManageAdapter != null) {
                    this.home.mapManageAdapter.refresh();
                }
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
