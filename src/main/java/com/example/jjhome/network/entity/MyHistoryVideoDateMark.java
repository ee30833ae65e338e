/*
 * Keeps the last video date-mark result: a device id, a status byte array, and begin and end
 * times, each split into high and low ints. setVideoDateMark replaces every field under the
 * instance lock, and getVideoDateMark copies them under that lock into a new object. The single
 * instance is created eagerly and reached through getInstance.
 */
package com.example.jjhome.network.entity;

public class MyHistoryVideoDateMark {

    private static MyHistoryVideoDateMark sVideoDateMark = new MyHistoryVideoDateMark();

    public static MyHistoryVideoDateMark getInstance() {
        return sVideoDateMark;
    }

    public class HistoryVideoDateMark{
        public String deviceId;
        /**
         * Only the array reference is copied, in both directions. The caller's array and the
         * stored one are therefore the same object, and changing its contents changes later reads.
         */
        public byte[] status;
        public int beginHighTime;
        public int beginLowTime;
        public int endHighTime;
        public int endLowTime;
    }

    private HistoryVideoDateMark mVideoDateMark = new HistoryVideoDateMark();

    public HistoryVideoDateMark getVideoDateMark() {
        HistoryVideoDateMark videoDateMark = new HistoryVideoDateMark();
        synchronized (this) {
            videoDateMark.deviceId = mVideoDateMark.deviceId;
            videoDateMark.status = mVideoDateMark.status;
            videoDateMark.beginHighTime = mVideoDateMark.beginHighTime;
            videoDateMark.beginLowTime = mVideoDateMark.beginLowTime;
            videoDateMark.endHighTime = mVideoDateMark.endHighTime;
            videoDateMark.endLowTime = mVideoDateMark.endLowTime;
            return videoDateMark;
        }
    }

    public void setVideoDateMark(String deviceId,
                                 byte[] status,
                                 int beginHighTime,
                                 int beginLowTime,
                                 int endHighTime,
                                 int endLowTime) {
        synchronized (this) {
            mVideoDateMark.deviceId = deviceId;
            mVideoDateMark.status = status;
            mVideoDateMark.beginHighTime = beginHighTime;
            mVideoDateMark.beginLowTime = beginLowTime;
            mVideoDateMark.endHighTime = endHighTime;
            mVideoDateMark.endLowTime = endLowTime;
        }
    }
}
