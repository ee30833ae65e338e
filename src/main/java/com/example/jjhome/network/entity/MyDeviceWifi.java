/*
 * Holds one shared SSID string, null until set. setResult stores it under the instance lock, and
 * getResult returns a new result object holding the current value.
 */
package com.example.jjhome.network.entity;

public class MyDeviceWifi {

    public static MyDeviceWifi myRecodeMode = new MyDeviceWifi();

    public static MyDeviceWifi Instant() {
        return myRecodeMode;
    }

    public class DeviceWifiResult{
        public String ssid;
    }

    DeviceWifiResult mBodySensityResult = new DeviceWifiResult();

    public DeviceWifiResult getResult() {
        DeviceWifiResult recodeModeResult = new DeviceWifiResult();
        synchronized (this) {
            recodeModeResult.ssid = mBodySensityResult.ssid;
            return recodeModeResult;
        }
    }

    public void setResult(String ssid) {
        synchronized (this) {
            mBodySensityResult.ssid = ssid;
        }
    }
}
