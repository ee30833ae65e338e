/*
 * Switches ActivitySoundWaveAdd to its bound look once an animation ends. The finish image and
 * connect button appear, the binding text shows the success string and the Wi-Fi binding tip is
 * hidden.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;
import android.view.animation.Animation;

import com.quadanex.cleanrobot.R;

class BindingSuccessAnimationListener implements Animation.AnimationListener {
    final ActivitySoundWaveAdd activity;

    BindingSuccessAnimationListener(ActivitySoundWaveAdd activity) {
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
        activity.finishImage.setVisibility(View.VISIBLE);
        activity.bindingText.setText(R.string.device_wifi_binding_success);
        activity.connectButton.setVisibility(View.VISIBLE);
        activity.wifiBindingTip.setVisibility(View.GONE);
    }
}
