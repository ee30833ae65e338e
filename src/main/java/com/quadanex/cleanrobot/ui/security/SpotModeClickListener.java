/*
 * Click handler that finishes the security center with result code 1. The result intent's SpotMode
 * extra is true, for the calling screen to read.
 */
package com.quadanex.cleanrobot.ui.security;

import android.content.Intent;
import android.view.View;

class SpotModeClickListener implements View.OnClickListener {
  final ActivitySecurityCenter center;

  SpotModeClickListener(ActivitySecurityCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("SpotMode", true);
        center.setResult(1, intent);
        center.finish();
    }
}
