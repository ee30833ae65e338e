/*
 * Click handler that finishes the security center activity, whichever view was clicked.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final ActivitySecurityCenter center;

  CloseClickListener(ActivitySecurityCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        center.finish();
    }
}
