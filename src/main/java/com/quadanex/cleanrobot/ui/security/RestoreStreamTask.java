/*
 * Sends a restore-stream request for activity.deviceId, then reposts itself on activity.handler,
 * so it repeats every 2000 ms until the callback is removed.
 */
package com.quadanex.cleanrobot.ui.security;

import com.example.jjhome.network.DeviceUtils;

class RestoreStreamTask implements Runnable {
  final ActivitySecurity activity;

  RestoreStreamTask(ActivitySecurity security) {
        this.activity = security;
    }

    @Override
    public void run() {
        DeviceUtils.sendRestoreStream(activity.deviceId, 15, 20, 800);
        activity.handler.postDelayed(this, 2000);
    }
}
