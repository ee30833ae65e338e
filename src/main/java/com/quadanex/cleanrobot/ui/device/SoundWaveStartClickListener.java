/*
 * Click handler on ActivitySoundWaveAdd that moves on to the device list through enterDeviceList.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class SoundWaveStartClickListener implements View.OnClickListener {
    final ActivitySoundWaveAdd activity;

    SoundWaveStartClickListener(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterDeviceList();
    }
}
