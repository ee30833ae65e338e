/*
 * Reacts to the connect-info result: 0 speeds up the progress animation, any other value shows the
 * progress layout, and nothing happens once the activity is finishing.
 */
package com.quadanex.cleanrobot.ui.device;

import io.reactivex.functions.Consumer;

class ConnectResultConsumer implements Consumer<Integer> {

    private final ActivityDeviceConnect activity;

    ConnectResultConsumer(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer state) throws Exception {
        if (activity.isFinishing()) {
            return;
        }
        if (state == 0) {
            activity.speedUpAnimation();
        } else {
            activity.showProgressLayout();
        }
    }
}
