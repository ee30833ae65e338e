/*
 * Keeps the last sensitivity value and reserve string in one eagerly created shared instance.
 * setResult writes both under the instance lock, and getResult returns a fresh copy taken under
 * that same lock, so readers always see a matching pair. Before any setResult, sensitivity is 0
 * and reserve is null.
 */
package com.example.jjhome.network.entity;

public class MyBodySensity {

    public static MyBodySensity myRecodeMode = new MyBodySensity();

    public static MyBodySensity Instant() {
        return myRecodeMode;
    }

    public class BodySensityResult{
        public int sensitivity;
        public String reserve;
    }

    BodySensityResult mBodySensityResult = new BodySensityResult();

    public BodySensityResult getResult() {
        BodySensityResult recodeModeResult = new BodySensityResult();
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
