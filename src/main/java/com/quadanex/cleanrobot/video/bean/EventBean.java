/*
 * Describes one recorded event by two integers, event_type and recordmode, and two strings, a
 * parameter and a creation time. Each field has a plain getter and setter, and toString prints all
 * four.
 */
package com.quadanex.cleanrobot.video.bean;

public class EventBean {

    /**
     * Kept as raw text. Nothing in this class parses or checks its contents, so any structure it
     * has must be handled by the caller.
     */
    private String event_parameter;
    private String create_time;
    private int recordmode;
    private int event_type;

    public String getCreate_time() {
        return create_time;
    }

    public String getEvent_parameter() {
        return event_parameter;
    }

    public int getEvent_type() {
        return event_type;
    }

    public int getRecordmode() {
        return recordmode;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEvent_parameter(String event_parameter) {
        this.event_parameter = event_parameter;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setRecordmode(int recordmode) {
        this.recordmode = recordmode;
    }


    @Override
    public String toString() {
        return "EventBean{" +
                "event_parameter='" + event_parameter + '\'' +
                ", create_time='" + create_time + '\'' +
                ", recordmode=" + recordmode +
                ", event_type=" + event_type +
                '}';
    }
}
