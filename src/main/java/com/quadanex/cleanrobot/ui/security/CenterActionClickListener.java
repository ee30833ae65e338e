/*
 * Click handler that forwards any click, whatever the view, to the security center activity's
 * openAppSettings method.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

class CenterActionClickListener implements View.OnClickListener {
  final ActivitySecurityCenter center;

  CenterActionClickListener(ActivitySecurityCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        center.openAppSettings();
    }
}
