/*
 * Holds a shared voice sensitivity and reserve string. Both are set together and copied out
 * together under the instance lock, so a read always pairs values from one setResult call.
 */
package com.example.jjhome.network.entity;

public class MyDeviceVoiceSense {

    public static MyDeviceVoiceSense myDeviceVoiceSense = new MyDeviceVoiceSense();

    public static MyDeviceVoiceSense Instant() {
        return myDeviceVoiceSense;
    }

    public class DeviceVoiceSenseResult{
        /**
         * -1 is the value before anything is stored. The new result object in getResult gets it
         * first, then takes the stored sensitivity.
         */
        public int sensitivity=-1;
        public String reserve;
    }

    DeviceVoiceSenseResult mBodySensityResult = new DeviceVoiceSenseResult();

    public DeviceVoiceSenseResult getResult() {
        DeviceVoiceSenseResult recodeModeResult = new DeviceVoiceSenseResult();
        synchronized (this) {
            recodeModeResult.sensitivity = mBodySensityResult.sensitivity;
            recodeModeResult.reserve = mBodySensityResult.reserve;
            return recodeModeResult;
        }
    }

    public void setResult(int sensitivity, String reserve) {
        synchronized (this) {
            mBodySensityResult.sensitivity = sensitivity;
            mBodySensityResult.reserve = reserve;
        }
    }
}
