/*
 * Accepts a device-announcement datagram during sound-wave configuration and starts the add for
 * that device on ActivitySoundWaveAdd.
 */
package com.quadanex.cleanrobot.ui.device;

import android.text.TextUtils;
import android.util.Log;

import com.bririrel.auvilink.www.soundwaveiot.IDatagramReceivedListener;

class DatagramReceiveListener implements IDatagramReceivedListener {
    final ActivitySoundWaveAdd activity;

    DatagramReceiveListener(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onDatagramReceived(String did, short requestId, String configCode,byte menuVersion)
    {
        // Only the first datagram that passes the checks is used: configuring is set then.
        if (!activity.configuring) {
            // The device id must be non-empty and 12 or 16 characters long; any other id is
            // ignored.
            if (!TextUtils.isEmpty(did) && (did.length() == 16 || did.length() == 12)) {
                // Only request id 6001 is taken, and only while the configurator still reports
                // configuring and the code equals activity.configCode.
                if (requestId == 6001 && activity.configurator.isConfigurating()) {
                    if (activity.configCode.equals(configCode)) {
                        activity.configuring = true;
                        // The id is stored so that later handler retries call addDevice with the
                        // same device.
                        activity.deviceName = did;
                        Log.i("Sonic", "SoundWaveAddActivity--> 广播包 " + did);
                        activity.addDeviceWithMode(did, menuVersion);
                    }
                }
            }
        }
    }
}
