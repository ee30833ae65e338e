/*
 * Defers ActivityHome.loadSettings to whatever thread or Handler executes this Runnable; the
 * activity is its only state.
 */
package com.quadanex.cleanrobot.ui.home;

class HomeInitRunnable implements Runnable {
    HomeInitRunnable(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        // Runs loadSettings when posted.
        home.loadSettings();
    }

    final ActivityHome home;
}
