/*
 * Drives ActivityDeviceConnect's progress bar and percentage text from the interpolated time,
 * scaled to 0–100 and held at 99, and stores the value in activity.progress.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class DeviceConnectProgressAnimation extends Animation {

    final ActivityDeviceConnect activity;

    DeviceConnectProgressAnimation(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        float progress = interpolatedTime * 100.0F;
        // Capping at 99 keeps 100% from showing, and DeviceConnectProgressListener tests for
        // exactly 99 at the end.
        if (progress > 99.0F) {
            progress = 99.0F;
        }
        activity.progress = progress;
        activity.progressText.setText((int) progress + "%");
        activity.progressBar.setProgress(progress);
    }
}
