/*
 * Observable source that blocks the subscribing thread for 2000 ms through the activity's
 * sleepMillis, then emits a single empty string without calling onComplete.
 */
package com.quadanex.cleanrobot.ui.security;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class DelayedStringEmitter2 implements ObservableOnSubscribe<String> {
    DelayedStringEmitter2(ActivitySecurityNew2 asn) {
        this.activity = asn;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        this.activity.sleepMillis(2000L);
        emitter.onNext("");
    }

    private final ActivitySecurityNew2 activity;
}
