/*
 * Sends a restore-stream request for the activity's deviceUid, then reposts itself on the
 * activity's handler after 2000 ms, repeating until removed from that handler.
 */
package com.quadanex.cleanrobot.ui.security;

import com.example.jjhome.network.DeviceUtils;

class RestoreStreamRunnable implements Runnable {
    RestoreStreamRunnable(ActivitySecurityNew2 asn) {
        this.activity = asn;
    }

    @Override
    public void run() {
        DeviceUtils.sendRestoreStream(this.activity.deviceUid, 15, 20, 800);
        this.activity.handler.postDelayed(this, 2000L);
    }

    private final ActivitySecurityNew2 activity;
}
