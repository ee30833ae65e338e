/*
 * Sends a new voice sensitivity only when the user lifts their finger from the seek bar, so
 * dragging does not send a request for each step.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.widget.SeekBar;

class SensitivitySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActivitySecuritySetting activity;

    SensitivitySeekBarListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The progress is offset by 50, so progress 0 sends 50 and progress 30 sends 80.
        activity.setVoiceSensitivity(activity.deviceId, seekBar.getProgress() + 50);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
