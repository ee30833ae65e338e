/*
 * Stores device type, firmware version, manufacturer, total space, free space and battery as
 * strings in one shared instance. setResult replaces all six at once under the instance lock, and
 * getResult copies all six under that lock, so a reader never mixes two updates. Callers may
 * change the returned copy without touching stored values. All fields are null until first set.
 */
package com.example.jjhome.network.entity;

public class MyDeviceInfo {

    public static MyDeviceInfo mDeviceInfo;

    /**
     * Static and synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MyDeviceInfo Instant() {
        if(mDeviceInfo==null){
            mDeviceInfo = new MyDeviceInfo();
        }
        return mDeviceInfo;
    }

    public class DeviceResult{
        public String deviceType;
        public String firmVersion;
        public String manuFacture;
        public String totalSpace;
        public String freeSpace;
        public String battery;
    }

    DeviceResult mDeviceResult = new DeviceResult();

    public DeviceResult getResult() {
        DeviceResult recodeModeResult = new DeviceResult();
        synchronized (this) {
            recodeModeResult.deviceType = mDeviceResult.deviceType;
            recodeModeResult.firmVersion = mDeviceResult.firmVersion;
            recodeModeResult.manuFacture = mDeviceResult.manuFacture;
            recodeModeResult.totalSpace = mDeviceResult.totalSpace;
            recodeModeResult.freeSpace = mDeviceResult.freeSpace;
            recodeModeResult.battery = mDeviceResult.battery;
            return recodeModeResult;
        }
    }

    public void setResult(String type,String version,String manuFacture
            ,String totalSpace,String freeSpace,String battery) {
        synchronized (this) {
            mDeviceResult.deviceType = type;
            mDeviceResult.firmVersion = version;
            mDeviceResult.manuFacture = manuFacture;
            mDeviceResult.totalSpace = totalSpace;
            mDeviceResult.freeSpace = freeSpace;
            mDeviceResult.battery = battery;
        }
    }
}
