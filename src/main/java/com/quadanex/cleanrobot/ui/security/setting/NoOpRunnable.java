/*
 * Runnable whose run does nothing; it holds a ConfigQueryListener that it never reads.
 */
package com.quadanex.cleanrobot.ui.security.setting;

class NoOpRunnable implements Runnable {

    final ConfigQueryListener listener;

    NoOpRunnable(ConfigQueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
