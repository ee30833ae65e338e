package com.quadanex.cleanrobot.ui.security.setting;

class NoOpRunnable implements Runnable {

    final SettingResultListener listener;

    NoOpRunnable(SettingResultListener listener) {
        this.listener = listener;
    }

    /**
     * Runs nothing; queuing it has no visible effect.
     */
    @Override
    public void run() {

    }
}
