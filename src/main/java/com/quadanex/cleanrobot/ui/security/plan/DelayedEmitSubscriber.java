/*
 * Serves as the source of an RxJava Observable. It waits two seconds through the activity's sleep
 * helper, then emits a single empty string.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 延时2秒后发射空字符串
 */
class DelayedEmitSubscriber implements ObservableOnSubscribe<String> {

    private final ActivityPlanMonitoring2 activity;

    DelayedEmitSubscriber(ActivityPlanMonitoring2 activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        activity.sleep(2000L);
        // No onComplete follows, so the stream stays open after this one item.
        e.onNext("");
    }
}
