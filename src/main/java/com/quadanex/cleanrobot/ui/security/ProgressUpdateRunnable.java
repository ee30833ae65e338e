package com.quadanex.cleanrobot.ui.security;

/**
 * Drives the loading animation and the progress text. The animation runs only when isPlaying
 * equals 1.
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
            ActivitySecurityNew.setLoadingAnimation(this.activity, true);
        } else {
            ActivitySecurityNew.setLoadingAnimation(this.activity, false);
        }
        // Values from 100 up carry a percentage offset by 100, smaller ones a level out of 4
        if (this.progress >= 100) {
            // Example: 160 shows 60%.
            this.activity.progressText.setText(String.valueOf(this.progress - 100) + "%");
        } else {
            // Integer division: 3 gives 300/4 = 75%, and 1 gives 25%.
            this.activity.progressText.setText(String.valueOf((this.progress * 100) / 4) + "%");
        }
    }

    private final ActivitySecurityNew activity;
    private final int isPlaying;
    private final int progress;
}
