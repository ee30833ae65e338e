/*
 * Holds one clean record and also serves as a grouping node in the history list, where a day entry
 * nests its records in infoList. It is Parcelable so it can be passed between components. The
 * Parcel constructor reads back what writeToParcel writes, and the nested list goes through
 * CREATOR recursively. Only some fields have setters; mapId, beginTime, the mode fields and the
 * name fields are set here only by the Parcel constructor.
 */
package com.quadanex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One clean record of the robot (an entry of the 3005 reply's "cleantask"), or, in the history
 * list, a month title (flag 1) or a day row (flag 0) holding that day's records in infoList.
 * beginTime is in seconds, totalArea in 0.01 m², cleanRate the cleaning time in minutes.
 */
public class HistoryInfo implements Parcelable {
    private int mapId;
    private long taskId;
    /**
     * Seconds, not milliseconds: HistoryMapAdapter multiplies this by 1000 before formatting it.
     */
    private long beginTime;
    private int totalArea;
    private int cleanRate;
    private int cleanType;
    private int ecoMode;
    private int repeatClean;
    private String mapName;
    private String planName;
    private String titleTime;
    private String dataTime;
    private int flag;
    /**
     * Set only on grouping entries. writeTypedList and createTypedArrayList both handle a null
     * list, so a null here survives the round trip as null.
     */
    private ArrayList<HistoryInfo> infoList;

    public HistoryInfo() {
    }

    /**
     * Called only through CREATOR to rebuild an object from a parcel.
     */
    protected HistoryInfo(Parcel in) {
        mapId = in.readInt();
        taskId = in.readLong();
        beginTime = in.readLong();
        totalArea = in.readInt();
        cleanRate = in.readInt();
        cleanType = in.readInt();
        ecoMode = in.readInt();
        repeatClean = in.readInt();
        mapName = in.readString();
        planName = in.readString();
        titleTime = in.readString();
        dataTime = in.readString();
        flag = in.readInt();
        // Each nested entry is rebuilt through CREATOR as a full HistoryInfo with its own list.
        infoList = in.createTypedArrayList(CREATOR);
    }

    /**
     * The write order and types are the contract with the Parcel constructor, which reads the same
     * fields in the same order. Adding, dropping or reordering a field on one side only, or
     * pairing a long with an int, shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mapId);
        dest.writeLong(taskId);
        dest.writeLong(beginTime);
        dest.writeInt(totalArea);
        dest.writeInt(cleanRate);
        dest.writeInt(cleanType);
        dest.writeInt(ecoMode);
        dest.writeInt(repeatClean);
        dest.writeString(mapName);
        dest.writeString(planName);
        dest.writeString(titleTime);
        dest.writeString(dataTime);
        dest.writeInt(flag);
        dest.writeTypedList(infoList);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The platform looks up this public static CREATOR to unparcel the type, and it is also the
     * creator used for the nested infoList.
     */
    public static final Creator<HistoryInfo> CREATOR = new Creator<HistoryInfo>() {
        @Override
        public HistoryInfo createFromParcel(Parcel in) {
            return new HistoryInfo(in);
        }

        @Override
        public HistoryInfo[] newArray(int size) {
            return new HistoryInfo[size];
        }
    };

    public int getMapId() {
        return mapId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(int totalArea) {
        this.totalArea = totalArea;
    }

    public int getCleanRate() {
        return cleanRate;
    }

    public void setCleanRate(int cleanRate) {
        this.cleanRate = cleanRate;
    }

    public int getCleanType() {
        return cleanType;
    }

    public int getEcoMode() {
        return ecoMode;
    }

    public int getRepeatClean() {
        return repeatClean;
    }

    public String getMapName() {
        return mapName;
    }

    public String getPlanName() {
        return planName;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ArrayList<HistoryInfo> getInfoList() {
        return infoList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setInfoList(ArrayList<HistoryInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public String toString() {
        // Includes only the ids, begin time, area, rate, type and flag; the names, modes and
        // nested list are left out.
        return "HistoryInfo{mapId=" + mapId + ", taskId=" + taskId + ", beginTime=" + beginTime
                + ", totalArea=" + totalArea + ", cleanRate=" + cleanRate + ", cleanType=" + cleanType
                + ", flag=" + flag + '}';
    }
}
