/*
 * Posted by handleKickout on the native helper's handler; logs the kick-out and shows the
 * non-cancellable kick-out dialog unless the activity is finishing.
 */
package com.quadanex.cleanrobot.ui;

import com.mivevo.log.Logger;

class KickoutRunnable implements Runnable{

    private final BaseActivity activity;

    KickoutRunnable(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info(this.activity.tag, "you were kickout!!!");
        if (!this.activity.isFinishing()) {
            this.activity.showKickoutDialog();
        }
    }
}
