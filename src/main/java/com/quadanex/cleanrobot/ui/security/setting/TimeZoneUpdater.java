/*
 * Puts a time zone string from a query reply into timeZoneText unchanged; ConfigQueryListener
 * posts it to the UI thread.
 */
package com.quadanex.cleanrobot.ui.security.setting;

class TimeZoneUpdater implements Runnable {
    final ConfigQueryListener listener;
    final String timeZone;

    TimeZoneUpdater(ConfigQueryListener listener, String timeZone) {
        this.listener = listener;
        this.timeZone = timeZone;
    }

    @Override
    public void run() {
        listener.activity.timeZoneText.setText(timeZone);
    }
}
