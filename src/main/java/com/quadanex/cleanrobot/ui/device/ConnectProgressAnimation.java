/*
 * Animation that moves the shown progress from the activity's current progress value to 100,
 * updating the percent text and the progress bar on each frame.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;
import android.view.animation.Transformation;

//通信进度
class ConnectProgressAnimation extends Animation {

    private final ActivityDeviceConnect activity;

    ConnectProgressAnimation(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // For example, progress 40 at interpolatedTime 0.5 gives 40 + 60 × 0.5 = 70.
        float currentValue = activity.progress + (100 - activity.progress) * interpolatedTime;
        if (currentValue > 100) {
            currentValue = 100;
        }
        activity.progressText.setText((int) currentValue + "%");
        activity.progressBar.setProgress(currentValue);
    }
}
