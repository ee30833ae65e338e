/*
 * Emits one Integer, the count from the owning activity's scanDeviceAps, after retrying empty
 * scans up to maxRetries times; onComplete is never sent.
 */
package com.quadanex.cleanrobot.ui.device;

import android.os.Build;

import com.mivevo.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ApScanSubscriber implements ObservableOnSubscribe<Integer> {

    private final int maxRetries;
    private final ActivityDeviceConnect activity;

    ApScanSubscriber(ActivityDeviceConnect activity, int maxRetries) {
        this.activity = activity;
        this.maxRetries = maxRetries;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        // On SDK 28 and later, Wi-Fi is switched off and then on twice, with 5-second sleeps that
        // block the subscribing thread for about 10 seconds.
        if (Build.VERSION.SDK_INT >= 28) {
            //模拟手动关闭WiFi后再打开
            activity.wifiHelper.setWifiEnabled(false);
            activity.sleepMillis(5000);
            activity.wifiHelper.setWifiEnabled(true);
            activity.sleepMillis(5000);
            activity.wifiHelper.setWifiEnabled(true);
        }

        int i = 0;
        while (i < maxRetries) {
            if (activity.scanDeviceAps() <= 0) {
                i++;
            } else {
                break;
            }
        }
        // The emitted count comes from one more scan, so it may differ from the result that ended
        // the loop.
        int size = activity.scanDeviceAps();
        e.onNext(size);
        Logger.log("ActivityDeviceConnect", "getDeviceAp size : " + size);
    }
}
