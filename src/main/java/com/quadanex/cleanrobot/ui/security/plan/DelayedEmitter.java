package com.quadanex.cleanrobot.ui.security.plan;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Calls sleep(2000L), then emits one empty string. onComplete is never called.
 */
class DelayedEmitter implements ObservableOnSubscribe<String> {

    private final ActivityPlanMonitoring activity;
    DelayedEmitter(ActivityPlanMonitoring activity) {
        this.activity = activity;
    }
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        activity.sleep(2000L);
        emitter.onNext("");
    }
}
