/*
 * A mutable holder with a getter and setter for each field and no logic of its own; it is
 * Serializable, so it can be put into an Intent or Bundle. Nothing here derives remainingTime or
 * percentage from totalTime and usageTime, so whoever fills the object must set all of them
 * consistently.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;

/**
 * One consumable of the robot (side brush, filter, mop cloth): its reset type (3517), name,
 * picture, rated life and used hours, and the remaining share worked out from them.
 */
public class ConsumablesInfo implements Serializable {
    private int type;
    private String name;
    /**
     * Android resource id of the consumable's picture.
     */
    private int resId;
    private int totalTime;
    private String description;
    private String note;
    private int usageTime;
    private int remainingTime;
    /**
     * Stored exactly as given; no range is enforced, so a value outside 0 to 100 is kept
     * unchanged.
     */
    private int percentage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(int usageTime) {
        this.usageTime = usageTime;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
