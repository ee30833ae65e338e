/*
 * Holds a shared record mode integer and reserve string, 0 and null until set. setResult replaces
 * both under the instance lock, and getResult returns them in a new object copied under that lock.
 */
package com.example.jjhome.network.entity;

public class MyRecodeMode {

    public static MyRecodeMode myRecodeMode = new MyRecodeMode();

    public static MyRecodeMode Instant() {
        return myRecodeMode;
    }

    public class RecodeModeResult{
        public int mode;
        public String reserve;
    }

    RecodeModeResult mRecodeModeResult = new RecodeModeResult();

    public RecodeModeResult getResult() {
        RecodeModeResult recodeModeResult = new RecodeModeResult();
        synchronized (this) {
            recodeModeResult.mode = mRecodeModeResult.mode;
            recodeModeResult.reserve = mRecodeModeResult.reserve;
            return recodeModeResult;
        }
    }

    public void setResult(int mode, String reserve) {
        synchronized (this) {
            mRecodeModeResult.mode = mode;
            mRecodeModeResult.reserve = reserve;
        }
    }
}
