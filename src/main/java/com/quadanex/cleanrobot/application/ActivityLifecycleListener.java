/*
 * Counts the application's started activities and tells the native layer about the network when
 * the count rises to one or falls to zero. On entering the foreground it sends the current network
 * type, Wi-Fi SSID and IP address, and on entering the background it sends zero and empty strings.
 */
package com.quadanex.cleanrobot.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.NetworkUtil;
import com.mivevo.log.Logger;

/**
 * Keeps the count on the owning RobotApplication, since the listener and the application share one
 * package.
 */
class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    final RobotApplication owner;

    ActivityLifecycleListener(RobotApplication app) {
        this.owner = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Start and stop are counted rather than resume and pause, because when one activity opens
        // another the new one starts before the old one stops, so the count stays above zero.
        if (++this.owner.activeActivityCount <= 1) {
            Logger.error("RobotApplication", "App is foreground !");
            // The IP address is held as an int and converted to text before it is sent.
            NativeCaller.SetNetStatus(this.owner.networkStatus.getActiveNetworkType(),
                    this.owner.networkStatus.getWifiSsid(),
                    NetworkUtil.intToIp(this.owner.networkStatus.getIpAddress()));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // The network state is cleared only when the last started activity stops.
        if (--this.owner.activeActivityCount <= 0) {
            Logger.error("RobotApplication", "App is background !");
            NativeCaller.SetNetStatus(0, "", "");
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
