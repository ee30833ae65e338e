/*
 * Applies one device status code to the security screen's controls. Every status first re-enables
 * controls and records workMode, then sets the charge label. The status and the activity's
 * isSpotMode then choose the title, the start button's icon and text, startLayout's visibility and
 * which map-manager flag is set, 11 in spot mode and 13 otherwise.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

import com.quadanex.cleanrobot.R;

class StatusUpdateRunnable implements Runnable {
    StatusUpdateRunnable(ActivitySecurityNew asn, int value) {
        this.activity = asn;
        this.status = value;
    }

    @Override
    public void run() {
        // Controls are re-enabled before any branch runs, and workMode records the raw status for
        // the rest of the activity.
        this.activity.enableControls();
        this.activity.workMode = this.status;
        // Statuses 5 and 12 show cancel-charge, all others recharge; branch 103 later overrides
        // this to cancel-charge as well.
        if (this.status != 5 && this.status != 12) {
            this.activity.chargeText.setText(R.string.home_status_recharge);
        } else {
            this.activity.chargeText.setText(R.string.home_status_cancel_charge);
        }
        // Statuses 105, 101, 102, 103, 104 and 1 each set the start button; any other status falls
        // through to the last two branches.
        if (this.status == 105) {
            this.activity.startImage.setImageResource(R.drawable.home_start);
            this.activity.startText.setText(R.string.home_status_start);
            if (this.activity.isSpotMode) {
                this.activity.titleText.setText(R.string.home_mode_spot_go);
                this.activity.startLayout.setVisibility(View.VISIBLE);
                // Only 105 and 102 in spot mode pass true to setFlag; every other branch passes
                // false.
                this.activity.mapManager.setFlag(11, true);
            } else {
                this.activity.titleText.setText(R.string.device_security);
                this.activity.startLayout.setVisibility(View.VISIBLE);
                this.activity.mapManager.setFlag(13, false);
            }
        } else if (this.status == 101) {
            this.activity.startImage.setImageResource(R.drawable.home_stop);
            this.activity.startText.setText(R.string.home_status_pause);
            if (this.activity.isSpotMode) {
                this.activity.titleText.setText(R.string.home_mode_spot_go);
                this.activity.mapManager.setFlag(11, false);
                this.activity.startLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.titleText.setText(R.string.device_security);
                this.activity.mapManager.setFlag(13, false);
                this.activity.startLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.status == 102) {
            this.activity.startImage.setImageResource(R.drawable.home_start);
            this.activity.startText.setText(R.string.home_status_start);
            if (this.activity.isSpotMode) {
                this.activity.titleText.setText(R.string.home_mode_spot_go);
                this.activity.mapManager.setFlag(11, true);
                this.activity.startLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.titleText.setText(R.string.device_security);
                this.activity.mapManager.setFlag(13, false);
                this.activity.startLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.status == 103) {
            this.activity.startImage.setImageResource(R.drawable.home_start);
            this.activity.startText.setText(R.string.home_status_start);
            if (this.activity.isSpotMode) {
                this.activity.titleText.setText(R.string.home_mode_spot_go);
                this.activity.mapManager.setFlag(11, false);
            } else {
                this.activity.titleText.setText(R.string.device_security);
                this.activity.mapManager.setFlag(13, false);
            }
            this.activity.startLayout.setVisibility(View.VISIBLE);
            this.activity.chargeText.setText(R.string.home_status_cancel_charge);
            this.activity.mapManager.setFlag(11, false);
        } else if (this.status == 104) {
            this.activity.startImage.setImageResource(R.drawable.home_start);
            this.activity.startText.setText(R.string.home_status_start);
            if (this.activity.isSpotMode) {
                this.activity.titleText.setText(R.string.home_mode_spot_go);
                this.activity.mapManager.setFlag(11, false);
            } else {
                this.activity.titleText.setText(R.string.device_security);
                this.activity.mapManager.setFlag(13, false);
            }
            this.activity.startLayout.setVisibility(View.VISIBLE);
            this.activity.mapManager.setFlag(11, false);
        } else if (this.status == 1) {
            this.activity.titleText.setText(R.string.device_security);
            this.activity.startImage.setImageResource(R.drawable.home_stop);
            this.activity.startText.setText(R.string.home_status_pause);
            this.activity.startLayout.setVisibility(View.VISIBLE);
            this.activity.isSpotMode = false;
            this.activity.mapManager.setFlag(13, false);
        } else if (this.activity.isSpotMode) {
            this.activity.titleText.setText(R.string.home_mode_spot_go);
            this.activity.mapManager.setFlag(11, false);
        } else {
            this.activity.titleText.setText(R.string.device_security);
            this.activity.mapManager.setFlag(13, false);
            this.activity.startImage.setImageResource(R.drawable.home_start);
            this.activity.startText.setText(R.string.home_status_start);
            this.activity.startLayout.setVisibility(View.VISIBLE);
            this.activity.isSpotMode = false;
        }
    }

    private final ActivitySecurityNew activity;
    private final int status;
}
