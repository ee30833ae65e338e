/*
 * Shows sound-detection sensitivity on the UI thread: 0 reads as the closed status text, and any
 * other value as its number plus dB, e.g. 60 shows 60dB.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;

class VoiceSenseUpdater implements Runnable {
    final ConfigQueryListener listener;
    final int sensitivity;

    VoiceSenseUpdater(ConfigQueryListener listener, int sensitivity) {
        this.listener = listener;
        this.sensitivity = sensitivity;
    }

    @Override
    public void run() {
        listener.activity.soundDetectionText.setText(sensitivity == 0 ? listener.activity.getString(R.string.security_setting_status_close) : sensitivity + "dB");
    }
}
