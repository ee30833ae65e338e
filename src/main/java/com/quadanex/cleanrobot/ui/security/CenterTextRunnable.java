/*
 * Sets the center's resolution label to the given text. DpiSettingListener posts it through
 * runOnUiThread so the view is updated on the UI thread.
 */
package com.quadanex.cleanrobot.ui.security;

class CenterTextRunnable implements Runnable {
    private final DpiSettingListener holder;
    private final String text;

    CenterTextRunnable(DpiSettingListener holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        holder.center.dpiText.setText(text);
    }
}
