/*
 * Finds this phone's IPv4 address by walking the network interfaces. init and release only store
 * and clear a context, which getLocalIp does not read.
 */
package com.example.jjhome.network;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Knows this phone's local IPv4 address. */
public class NetworkHelper {
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }

    /** The first non-loopback IPv4 address of this machine, or "" when there is none. */
    public String getLocalIp() {
        try {
            // The first match in the order the platform lists interfaces wins, so with several
            // active networks the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
