package com.quadanex.cleanrobot.ui.security.plan;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Calls delay(2000L), then emits one empty string. onComplete is never called.
 */
class DelayedEmitter implements ObservableOnSubscribe<String> {

    private final ActivityPlanMonitoring activity;
    DelayedEmitter(ActivityPlanMonitoring activity) {
        this.activity = activity;
    }
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        activity.delay(2000L);
        emitter.onNext("");
    }
}
