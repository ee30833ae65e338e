/*
 * At the end of the progress animation, shows the config failure dialog if progress stopped at the
 * 99% cap and the add has not finished.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;

class SoundWaveProgressListener implements Animation.AnimationListener {
    final ActivitySoundWaveAdd activity;

    SoundWaveProgressListener(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // AddDeviceCallback sets finished on success, which stops this dialog from showing.
        if (activity.progress == 99.0F && !activity.finished) {
            activity.showConfigFailDialog();
        }
    }
}
