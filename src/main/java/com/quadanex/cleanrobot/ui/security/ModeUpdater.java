/*
 * Applies a device status code to the security activity's controls. It stores the code as workMode
 * and sets the charge button text. It also switches the title, spot icon, spot label and map flag
 * 11 among three display states.
 */
package com.quadanex.cleanrobot.ui.security;

import com.quadanex.cleanrobot.R;

class ModeUpdater implements Runnable {
  final ActivitySecurity activity;

  final int status;

  ModeUpdater(ActivitySecurity security, int i) {
        this.activity = security;
        status = i;
    }

    @Override
    public void run() {
        activity.workMode = status;
        // Statuses 5 and 12 show the cancel-charge text, and every other code shows recharge.
        if (status == 5 || status == 12) {
            activity.chargeText.setText(R.string.home_status_cancel_charge);
        } else {
            activity.chargeText.setText(R.string.home_status_recharge);
        }
        // Codes 14 and 9 turn flag 11 on with the start icon. Code 7 shows the pause icon with the
        // flag off. Any other code restores the default title, spot icon and spot label.
        if (status == 14 || status == 9) {
            activity.setTitleText(activity.getString(R.string.home_mode_spot));
            activity.mapController.setFlag(11, true);
            activity.spotImage.setImageResource(R.drawable.home_start);
            activity.spotModeText.setText(activity.getString(R.string.home_status_start));
        } else if (status == 7) {
            activity.setTitleText(activity.getString(R.string.home_mode_spot));
            activity.mapController.setFlag(11, false);
            activity.spotImage.setImageResource(R.drawable.home_stop);
            activity.spotModeText.setText(activity.getString(R.string.home_status_pause));
        } else {
            activity.setTitleText(activity.getString(R.string.device_security));
            activity.mapController.setFlag(11, false);
            activity.spotImage.setImageResource(R.drawable.home_spot);
            activity.spotModeText.setText(activity.getString(R.string.home_mode_spot));
        }
    }
}
