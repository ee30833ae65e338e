/*
 * Finishes the ActivityVideoCloudPlay it was built with whenever it receives a value, ignoring the
 * value itself.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import io.reactivex.functions.Consumer;

class ActivityFinishConsumer implements Consumer<Long> {

    final ActivityVideoCloudPlay activity;

    ActivityFinishConsumer(ActivityVideoCloudPlay videoCloudPlay) {
        this.activity = videoCloudPlay;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        activity.finish();
    }
}
