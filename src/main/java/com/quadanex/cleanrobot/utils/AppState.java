/*
 * Holds process-wide login, server, connection and current-device values in public mutable static
 * fields with no locking. resetDeviceState clears only the device-related fields. Account,
 * session, region and connection values stay as they are.
 */
package com.quadanex.cleanrobot.utils;

public class AppState {
    public static int serverRegion;
    public static boolean isLoggedIn;
    /**
     * -1 is the unset value for cleanMode and mapId, the same value resetDeviceState restores.
     */
    public static int cleanMode = -1;
    public static String deviceName = "";
    public static int mapId = -1;
    public static String accountName = "";
    public static String sessionId = "";
    public static String deviceSn = "";
    public static String deviceIp = "";
    public static String firmwareVersion = "";
    public static String serialNumber = "";
    public static int sweepCount;
    public static String errorMessage = "";
    public static int deviceCount;
    public static String dynamicDomainName = "";
    public static boolean isOverseas;
    public static boolean isConnected;
    public static boolean controlLocked;

    public static void resetDeviceState() {
        AppState.cleanMode = -1;
        AppState.deviceName = "";
        AppState.mapId = -1;
        AppState.deviceSn = "";
        AppState.deviceIp = "";
        AppState.sweepCount = 0;
        AppState.errorMessage = "";
    }
}
