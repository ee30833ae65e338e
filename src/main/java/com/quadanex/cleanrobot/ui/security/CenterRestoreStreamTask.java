/*
 * Sends a restore-stream request for center.deviceId, then reposts itself on center.handler, so it
 * repeats every 2000 ms until the callback is removed.
 */
package com.quadanex.cleanrobot.ui.security;

import com.example.jjhome.network.DeviceUtils;

class CenterRestoreStreamTask implements Runnable {
  final ActivitySecurityCenter center;

  CenterRestoreStreamTask(ActivitySecurityCenter center) {
        this.center = center;
    }

    @Override
    public void run() {
        DeviceUtils.sendRestoreStream(center.deviceId, 15, 20, 800);
        center.handler.postDelayed(this, 2000);
    }
}
