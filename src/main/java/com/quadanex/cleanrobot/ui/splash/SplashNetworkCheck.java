package com.quadanex.cleanrobot.ui.splash;

import com.mivevo.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class SplashNetworkCheck implements ObservableOnSubscribe<String> {
    final ActivitySplash splash;

    SplashNetworkCheck(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> observableEmitter) throws Exception {
        try {
            // Waits half a second before checking. An interrupt is only logged, and the check
            // still runs.
            Thread.sleep(500);
        } catch (Exception e) {
            Logger.log("ActivitySplash", "sleep Exception : " + e);
        }
        // Nothing is emitted; the work happens while subscribing. No network goes straight to
        // login, otherwise the first-install check decides the next step. The next screen is
        // started on the main thread.
        final boolean netConnected = splash.checkNetwork();
        splash.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The splash was destroyed meanwhile (its onDestroy disposed this check): start nothing.
                if (observableEmitter.isDisposed()) {
                    return;
                }
                if (!netConnected) {
                    Logger.log("ActivitySplash", "NetWork error, start ActivityPasswordLogin");

                    splash.startLogin();
                } else {
                    splash.checkFirstInstall();
                }
            }
        });
    }
}
