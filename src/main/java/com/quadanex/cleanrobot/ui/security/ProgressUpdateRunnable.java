package com.quadanex.cleanrobot.ui.security;

/**
 * Drives the charge button and the battery text. The charge button is greyed out only while
 * isPlaying (the charge status) equals 1.
 */
class ProgressUpdateRunnable implements Runnable {
    ProgressUpdateRunnable(ActivitySecurityNew asn, int i, int i1) {
        this.activity = asn;
        this.isPlaying = i;
        this.progress = i1;
    }

    @Override
    public void run() {
        if (this.isPlaying == 1) {
            this.activity.setChargeEnabled(true);
        } else {
            this.activity.setChargeEnabled(false);
        }
        // Values from 100 up carry a percentage offset by 100, smaller ones a level out of 4
        if (this.progress >= 100) {
            // Example: 160 shows 60%.
            this.activity.batteryText.setText(String.valueOf(this.progress - 100) + "%");
        } else {
            // Integer division: 3 gives 300/4 = 75%, and 1 gives 25%.
            this.activity.batteryText.setText(String.valueOf((this.progress * 100) / 4) + "%");
        }
    }

    private final ActivitySecurityNew activity;
    private final int isPlaying;
    private final int progress;
}
