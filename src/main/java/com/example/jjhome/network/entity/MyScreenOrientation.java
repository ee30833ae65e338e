/*
 * Holds shared mirror and flip integers, both 0 until set. setResult writes the pair under the
 * instance lock, and getResult copies it under that lock into a new object, so mirror and flip
 * always come from the same update.
 */
package com.example.jjhome.network.entity;

public class MyScreenOrientation {

    public static MyScreenOrientation myRecodeMode = new MyScreenOrientation();

    public static MyScreenOrientation Instant() {
        return myRecodeMode;
    }

    public class DeviceScreenResult{
        public int mirror;
        public int flip;
    }

    DeviceScreenResult mBodySensityResult = new DeviceScreenResult();

    public DeviceScreenResult getResult() {
        DeviceScreenResult recodeModeResult = new DeviceScreenResult();
        synchronized (this) {
            recodeModeResult.mirror = mBodySensityResult.mirror;
            recodeModeResult.flip = mBodySensityResult.flip;
            return recodeModeResult;
        }
    }

    public void setResult(int mirror, int flip) {
        synchronized (this) {
            mBodySensityResult.mirror = mirror;
            mBodySensityResult.flip = flip;
        }
    }
}
