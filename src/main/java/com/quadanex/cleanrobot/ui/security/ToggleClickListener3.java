package com.quadanex.cleanrobot.ui.security;

import android.view.View;

class ToggleClickListener3 implements View.OnClickListener {
  final ActivitySecurity activity;

  /**
   * Fixed at construction, so each listener always passes the same value to sendDeviceSettings.
   */
  final boolean enabled;

  ToggleClickListener3(ActivitySecurity security, boolean z) {
        this.activity = security;
        enabled = z;
    }

    @Override
    public void onClick(View v) {
        activity.sendDeviceSettings(enabled);
    }
}
