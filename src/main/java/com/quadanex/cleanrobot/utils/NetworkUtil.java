/*
 * Wraps the system Wi-Fi and connectivity services for reading connection state and joining
 * networks; both services are looked up once in the constructor. getActiveNetworkType reduces the
 * active network to a code of 0, 1 or 2. For a VPN it asks getWifiSsid to tell Wi-Fi apart from
 * other links. To join an open network, call createWifiConfiguration and then addAndEnableNetwork.
 * wifiInfo is a cached snapshot, refreshed only by getWifiSsid and getCurrentNetworkId, so
 * getIpAddress reports the state at the last of those calls.
 */
package com.quadanex.cleanrobot.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.mivevo.log.Logger;

import java.util.List;

public class NetworkUtil {

    private final String TAG = "NetworkUtil";
    private WifiManager wifiManager;
    /**
     * Last connection info read from WifiManager. It is null until getWifiSsid or
     * getCurrentNetworkId has run.
     */
    private WifiInfo wifiInfo;
    private ConnectivityManager connectivityManager;

    public NetworkUtil(Context context) {
        connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String intToIp(int ip) {
        // The int stores the address lowest byte first, so the low byte is printed first; for
        // example, 0x04030201 gives 1.2.3.4. Masking with 0xFF drops the sign bits that the
        // arithmetic shift copies in, so each part stays within 0 to 255.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Reads the cached wifiInfo and does not query the system. It returns 0 unless getWifiSsid or
     * getCurrentNetworkId has been called first.
     */
    public int getIpAddress() {
        if (wifiInfo == null) {
            return 0;
        }
        return wifiInfo.getIpAddress();
    }

    @SuppressLint("MissingPermission")
    public int getActiveNetworkType() {
        NetworkInfo networkInfo = null;
        // From API 23 the active Network object is asked first, falling back to
        // getActiveNetworkInfo when there is none; older versions use only getActiveNetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                Logger.log(TAG, "network : " + network.toString());
                networkInfo = connectivityManager.getNetworkInfo(network);
            } else {
                Logger.log(TAG, "network is null ! getActiveNetworkInfo");
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } else {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        if (networkInfo == null) {
            Logger.log(TAG, "networkInfo is null !");
            return 0;
        }

        Logger.log(TAG, "networkInfo : " + networkInfo.toString());
        NetworkInfo.State state = networkInfo.getState();
        boolean hasNetwork = networkInfo.isConnected();
        // A network that exists but is not connected, for example one still connecting, counts as
        // no network (0).
        if (!hasNetwork) {
            Logger.log(TAG, "Network state = " + state);
            return 0;
        }
        int type = networkInfo.getType();
        Logger.log(TAG, "networkInfo.getType() : " + type);
        return getNetworkTypeCode(type);
    }

    /**
     * Refreshes wifiInfo and returns the SSID without its surrounding quotes. It returns "" when
     * Wi-Fi is not enabled (3 is WIFI_STATE_ENABLED) or the name cannot be read.
     */
    public String getWifiSsid() {
        wifiInfo = wifiManager.getConnectionInfo();
        String ssid = "";
        if (wifiManager.getWifiState() == 3) {
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }
            Logger.log(TAG, "getWifiState WIFI_STATE_ENABLED: " + ssid);
            // The system reports a named SSID wrapped in double quotes, and the first and last
            // characters are cut. For example, the seven-character string "Home" with its quotes
            // becomes the four-character Home.
            if (ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1).trim();
            }
            // The system returns the placeholder "<unknown ssid>" when the name is not available;
            // it is mapped to "" so callers test only for empty.
            ssid = TextUtils.equals(ssid, "<unknown ssid>") ? "" : ssid;
            Logger.log(TAG, "getWifiState WIFI_STATE_ENABLED: " + wifiManager.getWifiState());
        } else {
            Logger.log(TAG, "getWifiState : " + wifiManager.getWifiState());
        }
        return ssid;
    }


    /**
     * Returns the results the system holds from its last scan. These may be stale or empty until
     * startScan has been called and the scan has finished.
     */
    public List<ScanResult> getScanResults() {
        List<ScanResult> deviceList = wifiManager.getScanResults();
        Logger.log(TAG, "getScanResult : " + deviceList);
        return deviceList;
    }

    public void startScan() {
        Logger.log(TAG, "startScan");
        wifiManager.startScan();
    }


    /**
     * Adds the configuration, saves the configuration list, and then enables the network id, with
     * the true flag disabling the other networks. It returns only whether enableNetwork succeeded,
     * and any exception gives false.
     */
    public boolean addAndEnableNetwork(WifiConfiguration wifiConfig) {
        int id = -1;
        boolean enable = false;
        try {
            id = wifiManager.addNetwork(wifiConfig);

            Logger.log(TAG, "addNetwork Id : " + id);
            // When addNetwork refuses the configuration, a saved entry with the same SSID is
            // reused. For that lookup, wifiConfig.SSID must be in the quoted form that
            // createWifiConfiguration produces. If no entry matches, id stays -1 and enabling
            // fails.
            if (id == -1) {
                id = findNetworkIdBySsid(wifiConfig.SSID);
                Logger.log(TAG, "getAddedNetWorkId Id : " + id);
            }

            boolean save = wifiManager.saveConfiguration();
            Logger.log(TAG, "saveConfiguration save : " + save);

            enable = wifiManager.enableNetwork(id, true);
            Logger.log(TAG, "enableNetwork enable : " + enable);

        } catch (Exception e) {
            Logger.error(TAG, "addNetwork Exception : ", e);
        }
        return enable;
    }

    /**
     * Also refreshes wifiInfo as a side effect, which later getIpAddress calls rely on. Returns -1
     * when no connection info is available.
     */
    public int getCurrentNetworkId() {
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return -1;
        }
        return wifiInfo.getNetworkId();
    }

    /**
     * Returns the id of the first configured network whose SSID equals ssid exactly, quotes
     * included. Returns -1 when none matches or when the list is null or empty.
     */
    private int findNetworkIdBySsid(String ssid) {
        int netWorkId = -1;
        List<WifiConfiguration> netWorkList = wifiManager.getConfiguredNetworks();

        if (netWorkList == null || netWorkList.isEmpty()) {
            return netWorkId;
        }
        for (WifiConfiguration w : netWorkList) {
            if (TextUtils.equals(w.SSID, ssid)) {
                netWorkId = w.networkId;
                break;
            }
        }
        return netWorkId;
    }

    public void enableNetworkById(int netId) {
        try {
            boolean enable = wifiManager.enableNetwork(netId, true);
            Logger.log(TAG, "enableNetwork enable : " + enable);
        } catch (Exception e) {
            Logger.error(TAG, "enableNetworkId Exception:", e);
        }
    }

    /**
     * Builds a configuration for an open network: every allowed set is cleared, key management is
     * NONE, and the SSID is wrapped in quotes as the system expects. On API 25 and below, an empty
     * quoted WEP key is also placed at index 0.
     */
    public WifiConfiguration createWifiConfiguration(String ssid) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // Android 7.1 及以下系统
        if(Build.VERSION.SDK_INT <= 25){
            String[] numArray = wifiConfiguration.wepKeys;
            numArray[0] = "\"\"";
            wifiConfiguration.wepTxKeyIndex = 0;
        }
        return wifiConfiguration;
    }

    /**
     * 将网络类型转换为：0-无网络，1-移动数据或其他，2-WIFI
     */
    private int getNetworkTypeCode(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_VPN:
                // A VPN counts as Wi-Fi only while a Wi-Fi SSID is readable. For example, a VPN
                // over mobile data, where getWifiSsid returns "", gives 1.
                return TextUtils.isEmpty(getWifiSsid()) ? 1 : 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 1;
            case -1: // 无网络
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Calls setWifiEnabled only when the requested state differs from the current one, so
     * repeating a call changes nothing.
     */
    public void setWifiEnabled(boolean enabled) {
        if (enabled && !wifiManager.isWifiEnabled()) {
            Logger.log(TAG, "setWifiEnabled true");
            wifiManager.setWifiEnabled(true);
        } else if (!enabled && wifiManager.isWifiEnabled()) {
            Logger.log(TAG, "setWifiEnabled false");
            wifiManager.setWifiEnabled(false);
        }
    }

}
