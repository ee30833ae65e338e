/*
 * Reacts to message 111 by starting login; queued copies are removed first, so a burst of them
 * leads to a single login start.
 */
package com.quadanex.cleanrobot.ui.splash;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final ActivitySplash splash;

    SplashHandler(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 111) {
            if (hasMessages(111)) {
                removeMessages(111);
            }
            splash.startLogin();
        }
    }
}
