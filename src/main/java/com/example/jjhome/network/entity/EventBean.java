/*
 * Serializable holder for one device event: device name and id, two timestamps, an integer event
 * type, and battery and record-mode text. Values are exposed only through getters and setters,
 * which do no checking.
 */
package com.example.jjhome.network.entity;

import java.io.Serializable;

public class EventBean implements Serializable{
    private String deviceName;
    /**
     * Boxed Long fields start as null. Unboxing a getter's result before the matching setter has
     * run throws NullPointerException.
     */
    private Long eventTime;
    private Long eventUTCTime;
    private String deviceId;
    /**
     * Holds 0 until setEventType is called.
     */
    private int eventType;
    private String batteryValue;
    private String recmode;


    public String getBatteryValue() {
        return batteryValue;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public int getEventType() {
        return eventType;
    }

    public void setBatteryValue(String batteryValue) {
        this.batteryValue = batteryValue;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Long getEventUTCTime() {
        return eventUTCTime;
    }

    public void setEventUTCTime(Long eventUTCTime) {
        this.eventUTCTime = eventUTCTime;
    }

    public String getRecmode() {
        return recmode;
    }

    public void setRecmode(String recmode) {
        this.recmode = recmode;
    }
}
