/*
 * Holds app-wide settings as static fields that other code reads and reassigns at runtime:
 * candidate server domains, the current base URL, logging switches, and the endpoints for upgrade
 * checks and log reports. The static initializer runs once, when the class is first loaded, so a
 * system-property override is in place before any endpoint is read.
 */
package com.quadanex.cleanrobot.utils;

public class Constants {
    // 默认域名
    public static final String[] defaultDomains = new String[]{"fas.vendor.example","eu.fas.vendor.example","us.fas.vendor.example","us.fas.vendor.example","au.fas.vendor.example"};
    /**
     * Starts as null and is set at runtime. DomainUpdateCallback writes here the last qualifying
     * https URL from a domain lookup reply.
     */
    public static String baseUrl;

    public static String accountTag = "";
    public static String bufferSize = "1024";


    public static int retryCount = 0;

    public static boolean logEnabled = true;

    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static String logPrefix = "Letgo-";
    public static  String logReportUrl = "https://log.vendor.example:4401/logreport/applog";

    public static String platformName = "android";

    public static String upgradeUrl = "https://ota.maker.example:8001/service-publish/open/upgrade/try_upgrade";
    public static String cecotecUpgradeUrl = "https://partner-ota.maker.example:8001/service-publish/open/upgrade/try_upgrade";


    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.app";

    public static String otaBaseUrl = "https://ota.maker.example:8001";

    public static String testUpgradeUrl = "https://ota.maker.example:8001/service-publish/open/upgrade/try_upgrade";

    /**
     * Host setting: the system property cleanrobot.webHost (e.g. http://127.0.0.1:8123), or a call
     * to useWebHost, points the vendor web endpoints (domain and upgrade check, log upload, log
     * report) at another server, such as a local stand-in.
     */
    static {
        String webHost = System.getProperty("cleanrobot.webHost");
        if (webHost != null && !webHost.isEmpty()) {
            useWebHost(webHost);
        }
    }

    /**
     * Rewrites the OTA base, all three upgrade URLs and the log report URL from one host string.
     * The paths begin with a slash and are appended unchanged, so webHost should not end with a
     * slash. storeUrl and defaultDomains are left as they are.
     */
    public static void useWebHost(String webHost) {
        otaBaseUrl = webHost;
        upgradeUrl = webHost + "/service-publish/open/upgrade/try_upgrade";
        cecotecUpgradeUrl = upgradeUrl;
        testUpgradeUrl = upgradeUrl;
        logReportUrl = webHost + "/logreport/applog";
    }

}
