/*
 * Runs checkCacheDevice, blocks the subscribing thread for 2000 ms through sleepQuietly, then
 * emits one item; the thread is whichever scheduler the caller subscribes on.
 */
package com.quadanex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class DelayedInitSubscriber implements ObservableOnSubscribe<String> {
    DelayedInitSubscriber(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        home.checkCacheDevice();
        home.sleepQuietly(2000L);
        emitter.onNext("");
    }

    final ActivityHome home;
}
