/*
 * Runnable that calls requestWifiConfigResult on ActivitySoundWaveAdd, so the request can run
 * later.
 */
package com.quadanex.cleanrobot.ui.device;

class SoundWaveRetryTask implements Runnable {
    final ActivitySoundWaveAdd activity;

    SoundWaveRetryTask(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestWifiConfigResult();
    }
}
