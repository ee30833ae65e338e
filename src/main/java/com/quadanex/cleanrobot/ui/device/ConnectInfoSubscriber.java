/*
 * Reads ssid, password and sLocalIp from the launching intent, stores ssid and password on the
 * activity, and checks that the current Wi-Fi SSID starts with apPrefix. A failed check emits -1;
 * otherwise it emits 0, records startTime and calls initSocket with the three intent values.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.text.TextUtils;

import com.mivevo.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ConnectInfoSubscriber implements ObservableOnSubscribe<Integer> {

    private final ActivityDeviceConnect activity;

    ConnectInfoSubscriber(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        Intent intent = activity.getIntent();
        // A null intent returns without emitting, so downstream consumers receive no value.
        if (intent == null) {
            return;
        }
        String stringExtra = intent.getStringExtra("ssid");
        String stringExtra2 = intent.getStringExtra("password");
        activity.ssid = stringExtra;
        activity.password = stringExtra2;
        String sLocalIp = intent.getStringExtra("sLocalIp");
        String ap = activity.wifiHelper.getWifiSsid();
        if (TextUtils.isEmpty(ap) || !ap.startsWith(activity.apPrefix)) {
            Logger.log("ActivityDeviceConnect", "qr_code is error");
            e.onNext(-1);
            return;
        }
        e.onNext(0);
        activity.startTime = System.currentTimeMillis();
        activity.initSocket(stringExtra, stringExtra2, sLocalIp);
    }
}
