/*
 * Static helpers that turn date strings, second counts and minute counts into short display
 * strings, and turn a date-time string into epoch milliseconds.
 */
package com.example.jjhome.network.ddpush;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class DateUtils {

    //月日
    public static String getMMDDData(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String[] arr = time.split(" ");
        String date = null;
        if (arr.length > 0) {
            String[] args = arr[0].split("-");
            date = args[1] + "-" + args[2];
        }
        return date;
    }

    /**
     * Under an hour gives mm:ss, so 125 gives 02:05; otherwise hh:mm:ss, so 3725 gives hour 1,
     * minute 2, second 5, which is 01:02:05; more than 99 hours gives 99:59:59, and zero or less
     * gives 00:00.
     */
    public static String secToTime(int time) {
        String retStr = null;
        int hour=0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                retStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                retStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return retStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * Signed mm:ss: 65 gives +01:05, and -65 gives minute -1 and remainder -5, negated to -01:05;
     * minutes above 59 are not folded into hours.
     */
    public static String secondToTimeString(long second) {
        long minute = second / 60;//取整
        long t = second % 60;//取余
        StringBuilder result = new StringBuilder();
        if (second >= 0) {
            result.append(minute < 10 ? ("+0" + minute) : ("+" + minute)).append(":").append(t < 10 ? ("0" + t) : t);
        } else {
            result.append("-").append(-minute < 10 ? ("0" + -minute) : (-minute)).append(":").append(-t < 10 ? ("0" + -t) : (-t));
        }
        return result.toString();
    }

    /**
     * Parses in the default time zone; null or an unparseable string yields 0.
     */
    public static long string2Timestamp(String timeStr) {
        long timeStamp = 0;
        if (timeStr == null) {
            return timeStamp;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timeStamp = simpleDateFormat.parse(timeStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Takes a count of minutes, so "125" gives 02:05; a non-numeric string throws
     * NumberFormatException.
     */
    public static String stringToTime(String time) {
        if (time == null) return null;
        StringBuilder result = new StringBuilder();
        int minutes = Integer.valueOf(time);
        int hour = minutes / 60;
        int min = minutes % 60;
        result.append(hour < 10 ? ("0" + hour) : (hour)).append(":").append(min < 10 ? ("0" + min) : min);
        return result.toString();
    }
}
