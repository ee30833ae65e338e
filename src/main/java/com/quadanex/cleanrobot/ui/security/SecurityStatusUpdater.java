/*
 * Applies a device status code to the ActivitySecurityNew2 screen. It re-enables the controls,
 * stores the code as workMode, and sets the charge text, start icon and label, title and map
 * drawer mode. The spotMode flag chooses between the spot title with map mode 3 and the plain
 * security title with mode 15. Code 1 also clears spotMode.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

import com.quadanex.cleanrobot.R;

class SecurityStatusUpdater implements Runnable {
  final ActivitySecurityNew2 activity;

  final int code;

  SecurityStatusUpdater(ActivitySecurityNew2 asn, int i) {
    activity = asn;
    code = i;
  }

  public void run() {
    activity.enableControls();
    activity.workMode = code;
    // Codes 5 and 12 show the cancel-charge text, and all others show recharge. Code 103 further
    // down replaces this text with cancel-charge.
    if (code == 5 || code == 12) {
      activity.chargeText.setText(R.string.home_status_cancel_charge);
    } else {
      activity.chargeText.setText(R.string.home_status_recharge);
    }
    // Codes 105 and 14 show the start icon and keep the start layout visible. In spot mode the map
    // gets mode 3 with true; otherwise it gets mode 15 with false.
    if (code == 105 || code == 14) {
      activity.startImage.setImageResource(R.drawable.home_start);
      activity.startText.setText(R.string.home_status_start);
      if (activity.spotMode) {
        activity.titleText.setText(R.string.home_mode_spot_go);
        activity.startLayout.setVisibility(View.VISIBLE);
        activity.mapDrawer.setMapMode(3, true);
      } else {
        activity.titleText.setText(R.string.device_security);
        activity.startLayout.setVisibility(View.VISIBLE);
        activity.mapDrawer.setMapMode(15, false);
      }
    } else if (code != 101) {
      // Code 102 gives the same display as 105 and 14, with the map call made before the layout is
      // shown.
      if (code == 102) {
        activity.startImage.setImageResource(R.drawable.home_start);
        activity.startText.setText(R.string.home_status_start);
        if (activity.spotMode) {
          activity.titleText.setText(R.string.home_mode_spot_go);
          activity.mapDrawer.setMapMode(3, true);
          activity.startLayout.setVisibility(View.VISIBLE);
        } else {
          activity.titleText.setText(R.string.device_security);
          activity.mapDrawer.setMapMode(15, false);
          activity.startLayout.setVisibility(View.VISIBLE);
        }
      } else if (code == 103) {
        activity.startImage.setImageResource(R.drawable.home_start);
        activity.startText.setText(R.string.home_status_start);
        if (activity.spotMode) {
          activity.titleText.setText(R.string.home_mode_spot_go);
          activity.mapDrawer.setMapMode(3, false);
        } else {
          activity.titleText.setText(R.string.device_security);
          activity.mapDrawer.setMapMode(15, false);
        }
        activity.startLayout.setVisibility(View.VISIBLE);
        // Code 103 replaces the charge text chosen above with cancel-charge.
        activity.chargeText.setText(R.string.home_status_cancel_charge);
        // This call comes after the spot branch. The map therefore ends in mode 3 with false even
        // when the non-spot branch just set mode 15.
        activity.mapDrawer.setMapMode(3, false);
      } else if (code == 104) {
        activity.startImage.setImageResource(R.drawable.home_start);
        activity.startText.setText(R.string.home_status_start);
        if (activity.spotMode) {
          activity.titleText.setText(R.string.home_mode_spot_go);
          activity.mapDrawer.setMapMode(3, false);
        } else {
          activity.titleText.setText(R.string.device_security);
          activity.mapDrawer.setMapMode(15, false);
        }
        activity.startLayout.setVisibility(View.VISIBLE);
        // Just as for 103, this trailing call leaves the map in mode 3 with false, whichever spot
        // branch ran.
        activity.mapDrawer.setMapMode(3, false);
      } else {
        // Code 1 shows the pause state and clears spotMode. Any remaining code in spot mode
        // changes only the title and map mode, leaving the icon and layout as they were. Outside
        // spot mode it shows the start state.
        if (code == 1) {
          activity.titleText.setText(R.string.device_security);
          activity.startImage.setImageResource(R.drawable.home_stop);
          activity.startText.setText(R.string.home_status_pause);
          activity.startLayout.setVisibility(View.VISIBLE);
          activity.spotMode = false;
          activity.mapDrawer.setMapMode(15, false);
        } else if (activity.spotMode) {
          activity.titleText.setText(R.string.home_mode_spot_go);
          activity.mapDrawer.setMapMode(3, false);
        } else {
          activity.titleText.setText(R.string.device_security);
          activity.mapDrawer.setMapMode(15, false);
          activity.startImage.setImageResource(R.drawable.home_start);
          activity.startText.setText(R.string.home_status_start);
          activity.startLayout.setVisibility(View.VISIBLE);
          activity.spotMode = false;
        }
      } 
    } else {
      // Code 101 shows the pause icon and label, keeps spotMode unchanged and leaves the start
      // layout visible.
      activity.startImage.setImageResource(R.drawable.home_stop);
      activity.startText.setText(R.string.home_status_pause);
      if (activity.spotMode) {
        activity.titleText.setText(R.string.home_mode_spot_go);
        activity.mapDrawer.setMapMode(3, false);
        activity.startLayout.setVisibility(View.VISIBLE);
      } else {
        activity.titleText.setText(R.string.device_security);
        activity.mapDrawer.setMapMode(15, false);
        activity.startLayout.setVisibility(View.VISIBLE);
      } 
    } 
  }
}
