/*
 * Retries sound-wave setup from ActivityWifiConfig: it sets the volume to maximum first, then
 * starts the sound-wave add.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class RetryWifiConfigClickListener implements View.OnClickListener {

    final ActivityWifiConfig activity;

    RetryWifiConfigClickListener(ActivityWifiConfig activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setMaxVolume();
        activity.startSoundWaveAdd();
    }
}
