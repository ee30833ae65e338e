/*
 * Joins the phone to a device access point named ssid, then starts the activity's connection step
 * whether or not the join worked. It saves the current network id, adds and enables a
 * configuration for ssid, and polls the connected SSID once per second for up to ten tries.
 */
package com.quadanex.cleanrobot.ui.device;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.mivevo.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ApConnectSubscriber implements ObservableOnSubscribe<Integer> {
    final ActivityDeviceConnect activity;
    final String ssid;

    ApConnectSubscriber(ActivityDeviceConnect activity, String ssid) {
        this.activity = activity;
        this.ssid = ssid;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        // The network in use before switching is saved in activity.selectedIndex.
        this.activity.selectedIndex = this.activity.wifiHelper.getCurrentNetworkId();
        WifiConfiguration config = this.activity.wifiHelper.createWifiConfiguration(this.ssid);
        Logger.info("ActivityDeviceConnect", "addNetwork result : " + this.activity.wifiHelper.addAndEnableNetwork(config));
        boolean success = false;
        int i = 0;
        while (true) {
            if (i >= 10) {
                break;
            }
            Logger.info("ActivityDeviceConnect", "try connect device Ap : " + i);
            // Each miss sleeps one second, so the loop gives up after about ten seconds. A match
            // prepends a line to debugLog and starts connecting at once.
            if (!TextUtils.equals(this.activity.wifiHelper.getWifiSsid(), this.ssid)) {
                this.activity.sleepMillis(1000);
                i++;
            } else {
                Logger.info("ActivityDeviceConnect", "Connected device Ap : " + this.ssid);
                this.activity.debugLog = "Connect 热点" + this.ssid + "\n" + this.activity.debugLog;
                success = true;
                this.activity.startConnecting();
                break;
            }
        }
        // Together with the break in the loop, this means startConnecting runs exactly once,
        // whether or not the join succeeded.
        if (!success) {
            Logger.info("ActivityDeviceConnect", "Can not connect " + this.ssid);
            this.activity.startConnecting();
        }
    }
}
