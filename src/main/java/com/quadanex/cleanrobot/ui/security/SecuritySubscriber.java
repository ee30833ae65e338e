package com.quadanex.cleanrobot.ui.security;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class SecuritySubscriber implements ObservableOnSubscribe<String> {
  final ActivitySecurity activity;

  SecuritySubscriber(ActivitySecurity security) {
        this.activity = security;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        // Emits one empty string after activity.sleepMillis(2000L) returns, and never calls onComplete.
        activity.sleepMillis(2000L);
        e.onNext("");
    }
}
