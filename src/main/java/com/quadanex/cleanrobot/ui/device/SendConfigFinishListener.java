/*
 * Once the sound-wave config has been sent, asks ActivitySoundWaveAdd to request the Wi-Fi config
 * result.
 */
package com.quadanex.cleanrobot.ui.device;

import com.bririrel.auvilink.www.soundwaveiot.ISendConfigListener;

class SendConfigFinishListener implements ISendConfigListener {
    final ActivitySoundWaveAdd activity;

    SendConfigFinishListener(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onSendConfigFinish() {
        activity.requestWifiConfigResult();
    }
}
