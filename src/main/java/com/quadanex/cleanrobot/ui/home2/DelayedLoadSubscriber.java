/*
 * Observable source that loads the cached global map into the home screen, sleeps two seconds,
 * then emits one empty string. Downstream work waits until after that pause.
 */
package com.quadanex.cleanrobot.ui.home2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class DelayedLoadSubscriber implements ObservableOnSubscribe<String> {

    final ActivityHome2 home;

    DelayedLoadSubscriber(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        home.loadCachedGlobalMap();
        home.sleepQuietly(2000L);
        emitter.onNext("");
    }
}
