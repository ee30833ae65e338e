/*
 * Describes one period with its start and end times held as strings and a whole number of valid
 * days. The constructor sets all three fields, and each setter can change one of them afterwards.
 */
package com.quadanex.cleanrobot.video.bean;

public class CloudStatusInfo {

    private String end_time;
    private String start_time;
    private int valid_day;

    /**
     * Takes start_time before end_time. Both are plain strings, so passing them in the other order
     * compiles without error but stores each time in the wrong field.
     */
    public CloudStatusInfo(String start_time, String end_time, int valid_day) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.valid_day = valid_day;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getValid_day() {
        return valid_day;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setValid_day(int valid_day) {
        this.valid_day = valid_day;
    }


    /**
     * Prints the start time before the end time, in the same order the constructor takes them.
     */
    @Override
    public String toString() {
        return "{" +
                "start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", valid_day=" + valid_day +
                '}';
    }
}
