package com.mivevo.bean;

import java.nio.ByteBuffer;

/**
 * Section 0x1 of a global-info frame: the robot's work status and battery (i32, i32).
 */
public class StatusInfo {
    private final int workStatus;
    private final int battery;

    public StatusInfo(ByteBuffer buf) {
        this.workStatus = buf.getInt();
        this.battery = buf.getInt();
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public int getBattery() {
        return battery;
    }

    @Override
    public String toString() {
        return "StatusInfo{workStatus=" + workStatus + ", battery=" + battery + "}";
    }
}
