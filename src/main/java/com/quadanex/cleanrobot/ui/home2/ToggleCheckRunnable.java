/*
 * Flips the home screen's voice switch to the opposite of its checked state.
 */
package com.quadanex.cleanrobot.ui.home2;

class ToggleCheckRunnable implements Runnable {
    final ActivityHome2 home;

    ToggleCheckRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        this.home.voiceSwitch.setChecked(!this.home.voiceSwitch.isChecked());
    }
}
