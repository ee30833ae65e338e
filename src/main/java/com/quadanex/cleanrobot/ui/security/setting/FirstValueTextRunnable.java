/*
 * Shows an integer from a configuration query as plain video mode text on the UI thread.
 */
package com.quadanex.cleanrobot.ui.security.setting;

class FirstValueTextRunnable implements Runnable {

    final ConfigQueryListener listener;
    final int value;

    FirstValueTextRunnable(ConfigQueryListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        // Prefixing "" makes the value text; setText(int) would read it as a resource ID.
        listener.activity.videoModeText.setText("" + value);
    }
}
