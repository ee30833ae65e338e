/*
 * Shows an integer from a configuration query as plain motion detection text on the UI thread,
 * converted to text by the empty-string prefix.
 */
package com.quadanex.cleanrobot.ui.security.setting;

class SecondValueTextRunnable implements Runnable {

    final ConfigQueryListener listener;
    final int value;

    SecondValueTextRunnable(ConfigQueryListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.activity.motionDetectionText.setText("" + value);
    }
}
