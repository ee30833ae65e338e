/*
 * Holds the shared motion sensitivity and reserve string in one eagerly created instance. Writes
 * and copy-out reads of the pair happen under the instance lock, so each read returns both values
 * from one setResult call. The values are 0 and null until set.
 */
package com.example.jjhome.network.entity;

public class MyMoveInfo {

    public static MyMoveInfo myRecodeMode = new MyMoveInfo();

    public static MyMoveInfo Instant() {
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
