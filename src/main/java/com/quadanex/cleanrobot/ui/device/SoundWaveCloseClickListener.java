/*
 * Closes ActivitySoundWaveAdd when its close control is clicked.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;

class SoundWaveCloseClickListener implements View.OnClickListener {
    final ActivitySoundWaveAdd activity;

    SoundWaveCloseClickListener(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
