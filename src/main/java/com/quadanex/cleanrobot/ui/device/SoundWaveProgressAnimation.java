/*
 * Maps the interpolated time to 0–99 percent on ActivitySoundWaveAdd's bar and text and stores it
 * in activity.progress. For example, time 0.5 shows 50%, and 1.0 is clamped from 100 to 99.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SoundWaveProgressAnimation extends Animation {
    final ActivitySoundWaveAdd activity;

    SoundWaveProgressAnimation(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        float progress = interpolatedTime * 100.0F;
        // SoundWaveProgressListener checks for this 99 cap when it decides whether to show the
        // failure dialog.
        if (progress > 99.0F) {
            progress = 99.0F;
        }
        activity.progress = progress;
        activity.progressText.setText((int) progress + "%");
        activity.progressBar.setProgress(progress);
    }
}
