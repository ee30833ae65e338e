/*
 * Inverts the checked state of ActivityHome's voiceSwitch, so running it twice restores the
 * original state.
 */
package com.quadanex.cleanrobot.ui.home;

class ToggleCheckRunnable implements Runnable {
    ToggleCheckRunnable(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.voiceSwitch.setChecked(!home.voiceSwitch.isChecked());
    }

    final ActivityHome home;
}
