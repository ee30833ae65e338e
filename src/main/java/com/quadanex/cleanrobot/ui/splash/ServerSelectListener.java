/*
 * Handles a tap in the splash screen's server chooser. It dismisses the dialog and ignores any
 * index outside defaultDomains. For a valid index it stores that domain as "serverUrl" in the
 * "appConfigue" preferences, points the native layer at it, and then starts the splash network
 * check.
 */
package com.quadanex.cleanrobot.ui.splash;

import android.content.DialogInterface;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.mivevo.log.Logger;

class ServerSelectListener implements DialogInterface.OnClickListener {
    final ActivitySplash splash;

    ServerSelectListener(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.log("ActivitySplash", "ServerIndex : " + which);
        splash.dismissServerDialog();
        if (which < 0 || which >= Constants.defaultDomains.length) {
            return;
        }
        // Logging is turned on only for index 0 and turned off for every other choice.
        Constants.logEnabled = (which == 0);
        // Only indexes 3 and 2 change the serverUrl_SA flag; picking 0 or 1 leaves its stored
        // value as it was.
        if (which == 3) {
            SpUtil.putBoolean(splash.context, "appConfigue", "serverUrl_SA", true);
        } else if (which == 2) {
            SpUtil.putBoolean(splash.context, "appConfigue", "serverUrl_SA", false);
        }
        String serverUrl = Constants.defaultDomains[which];
        SpUtil.putString(splash.context, "appConfigue", "serverUrl", serverUrl);
        NativeCaller.SetServerHost(serverUrl, serverUrl);
        // Runs last so the network check starts only after the native host has been switched.
        splash.subscribeNetworkCheck();
    }
}
