/*
 * Holds one shared LED color integer, 0 until set. setResult writes it under the instance lock,
 * and getResult returns it inside a new result object, so callers cannot alter the stored value.
 */
package com.example.jjhome.network.entity;

public class MyDeviceLedColor {

    public static MyDeviceLedColor myLedColor = new MyDeviceLedColor();

    public static MyDeviceLedColor Instant() {
        return myLedColor;
    }

    public class DeviceLedResult{
        public int color;
    }

    DeviceLedResult mBodySensityResult = new DeviceLedResult();

    public DeviceLedResult getResult() {
        DeviceLedResult recodeModeResult = new DeviceLedResult();
        synchronized (this) {
            recodeModeResult.color = mBodySensityResult.color;
            return recodeModeResult;
        }
    }

    public void setResult(int color) {
        synchronized (this) {
            mBodySensityResult.color = color;
        }
    }
}
