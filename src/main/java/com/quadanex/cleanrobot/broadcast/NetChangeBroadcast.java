/*
 * Forwards connectivity changes to native code and to one optional listener. On each connectivity
 * broadcast it reads the active network type through a NetworkUtil created on first use. Only when
 * that type differs from the last one stored does it pass the type, the Wi-Fi SSID and the dotted
 * IP to NativeCaller.SetNetStatus.
 */
package com.quadanex.cleanrobot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.NetworkUtil;
import com.mivevo.log.Logger;

public class NetChangeBroadcast extends BroadcastReceiver {
    private static final String TAG = "NetChangeBroadcast";

    private NetworkUtil netHelper;

    /**
     * Starts at 0, so a first broadcast whose type is also 0 sends nothing to native code.
     */
    private int lastNetStatus = 0;

    private NetStatusListener statusListener;

    public interface NetStatusListener {
        void onNetStatusChanged(int netType);
    }

    public void setStatusListener(NetStatusListener netStatusListener) {
        this.statusListener = netStatusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Logger.log(TAG, "onReceive -> action : " + intentAction);
        if (TextUtils.equals(intentAction, ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (netHelper == null) netHelper = new NetworkUtil(context);
            int curNetStatus = netHelper.getActiveNetworkType();
            if (lastNetStatus != curNetStatus) {
                lastNetStatus = curNetStatus;
                NativeCaller.SetNetStatus(lastNetStatus,
                        netHelper.getWifiSsid(),
                        NetworkUtil.intToIp(netHelper.getIpAddress()));
                Logger.log(TAG, "SetNetStatus : " + lastNetStatus);
            }
            // Runs on every connectivity broadcast, even when the type has not changed.
            if (statusListener != null) statusListener.onNetStatusChanged(lastNetStatus);
        }
    }
}
