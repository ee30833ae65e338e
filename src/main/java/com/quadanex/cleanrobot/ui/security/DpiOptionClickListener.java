/*
 * Click handler for the resolution popup's three options. High sends level 1, standard sends 0 and
 * smooth sends 2 to center.setDpi for the current device, and each then dismisses the popup.
 * Clicks on any other view id are ignored and leave the popup open.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

import com.quadanex.cleanrobot.R;

class DpiOptionClickListener implements View.OnClickListener {
  final ActivitySecurityCenter center;

  DpiOptionClickListener(ActivitySecurityCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_dpi_tv_h:
                center.setDpi(center.deviceId, (short) 1);
                center.dpiPopup.dismiss();
                break;
            case R.id.pop_dpi_tv_sd:
                center.setDpi(center.deviceId, (short) 0);
                center.dpiPopup.dismiss();
                break;
            case R.id.pop_dpi_tv_smooth:
                center.setDpi(center.deviceId, (short) 2);
                center.dpiPopup.dismiss();
                break;
        }
    }
}
