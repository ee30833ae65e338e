/*
 * Animation listener that, once the animation ends, puts the connect screen into its
 * binding-success state: finish icon and connect button shown, success text set, binding tip
 * hidden.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.View;
import android.view.animation.Animation;

import com.quadanex.cleanrobot.R;

class BindingSuccessAnimationListener2 implements Animation.AnimationListener {

    private final ActivityDeviceConnect activity;

    BindingSuccessAnimationListener2(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    /**
     * Start and repeat events change nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finishIcon.setVisibility(View.VISIBLE);
        activity.bindingText.setText(R.string.device_wifi_binding_success);
        activity.connectButton.setVisibility(View.VISIBLE);
        activity.wifiBindingTip.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
