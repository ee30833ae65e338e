/*
 * When the connect progress animation ends at its 99% cap and no device has been added yet, saves
 * the device record on ActivityDeviceConnect.
 */
package com.quadanex.cleanrobot.ui.device;

import android.view.animation.Animation;

class DeviceConnectProgressListener implements Animation.AnimationListener {

    final ActivityDeviceConnect activity;

    DeviceConnectProgressListener(ActivityDeviceConnect activity) {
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
        // The float equality holds because the animation clamps to exactly 99.0; an end below that
        // skips the save.
        if (activity.progress == 99.0F && !activity.deviceAdded) {
            activity.saveDeviceRecord();
        }
    }
}
