/*
 * Animates the rest of the way from the stored progress to 100%. For example, from 99 at time 0.5
 * it computes 99.5 and shows 99%. activity.progress itself is never updated here.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SoundWaveResumeAnimation extends Animation {
    final ActivitySoundWaveAdd activity;

    SoundWaveResumeAnimation(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        float currProgress = activity.progress;
        float progress = currProgress + interpolatedTime * (100.0F - currProgress);
        if (progress> 100.0F) {
            progress = 100.0F;
        }
        activity.progressText.setText((int) progress + "%");
        activity.progressBar.setProgress(progress);
    }
}
