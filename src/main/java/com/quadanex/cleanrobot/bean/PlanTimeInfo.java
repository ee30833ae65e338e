/*
 * Holds one timed plan: schedule and cleaning settings, a plan id, patrol points and a list of
 * rooms. compareTo orders plans by day_time and returns -1, 0 or 1; it treats any argument that is
 * not a PlanTimeInfo as equal. Some fields have two accessor spellings that reach the same field:
 * getOrderId/getOrderid and setOrderId/setOrderid both use orderid, and getDayTime/getDay_time and
 * setDayTime/setDay_time both use day_time.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @des
 * 定时详情
 */

public class PlanTimeInfo implements Comparable ,Serializable{
    private int enable;
    private int repeat;
    private int orderid;
    private int weekday;
    private int day_time;
    private int mapid;
    private int planid;

    public int getOrderId() {
        return orderid;
    }

    public void setOrderId(int orderid) {
        this.orderid = orderid;
    }

    public int getDayTime() {
        return day_time;
    }

    public void setDayTime(int day_time) {
        this.day_time = day_time;
    }


    public int getTwiceclean() {
        return twiceclean;
    }

    public void setTwiceclean(int twiceclean) {
        this.twiceclean = twiceclean;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. They still
     * appear in toString and in the serialized form.
     */
    private int cleanmode;
    private int windpower;
    private int waterlevel;
    private int twiceclean;
    private ArrayList<PatrolPoint> points;
    /**
     * Null until setRoominfo runs. Each RoomInfo needs an enclosing PlanTimeInfo to be created.
     */
    private ArrayList<RoomInfo> roominfo;

    public int getPlanid() {
        return planid;
    }

    public void setPlanid(int planid) {
        this.planid = planid;
    }

    public int getCleanmode() {
        return cleanmode;
    }

    public int getDay_time() {
        return day_time;
    }

    public int getEnable() {
        return enable;
    }

    public int getMapid() {
        return mapid;
    }

    public int getOrderid() {
        return orderid;
    }

    public ArrayList<PatrolPoint> getPoints() {
        return points;
    }

    public int getRepeat() {
        return repeat;
    }

    public ArrayList<RoomInfo> getRoominfo() {
        return roominfo;
    }

    public int getWaterlevel() {
        return waterlevel;
    }

    public int getWeekday() {
        return weekday;
    }

    public int getWindpower() {
        return windpower;
    }

    public void setCleanmode(int cleanmode) {
        this.cleanmode = cleanmode;
    }

    public void setDay_time(int day_time) {
        this.day_time = day_time;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setPoints(ArrayList<PatrolPoint> points) {
        this.points = points;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setRoominfo(ArrayList<RoomInfo> roominfo) {
        this.roominfo = roominfo;
    }

    public void setWaterlevel(int waterlevel) {
        this.waterlevel = waterlevel;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setWindpower(int windpower) {
        this.windpower = windpower;
    }

    @Override
    public String toString() {
        return "PlanTimeInfo{" +
                "enable=" + enable +
                ", repeat=" + repeat +
                ", orderid=" + orderid +
                ", weekday=" + weekday +
                ", day_time=" + day_time +
                ", mapid=" + mapid +
                ", planid=" + planid +
                ", cleanmode=" + cleanmode +
                ", windpower=" + windpower +
                ", waterlevel=" + waterlevel +
                ", twiceclean=" + twiceclean +
                ", points=" + points +
                ", roominfo=" + roominfo +
                '}';
    }

    @Override
    public int compareTo(Object o) {
        // The class implements raw Comparable, so the argument arrives as Object. It is cast only
        // when it really is a PlanTimeInfo.
        PlanTimeInfo info = null;
        int result = 0;
        if( o instanceof PlanTimeInfo) {
            info = (PlanTimeInfo) o;
        }
        // A null argument or one of another type takes the else branch and compares as equal to
        // this plan.
        if (info!=null) {
            // Sorts ascending by day_time. If this plan has 600 and info has 300, the result is 1
            // and this plan sorts later; 300 against 600 gives -1. Because the code compares the
            // values instead of subtracting them, large or negative values cannot overflow the
            // result.
            if (this.day_time>info.day_time){
                result = 1;
            } else {
                if (this.day_time == info.day_time){
                    result = 0;
                }else {
                    result = -1;
                }
            }
        }else {
            return 0;
        }
        return result;
    }

    /**
     * A non-static inner class, like RoomInfo below. Each point holds a hidden reference to its
     * PlanTimeInfo, and Java-serializing a point writes that plan too.
     */
    public class PatrolPoint implements Serializable {
        private float x;
        private float y;
        private float phi;

        public float getPhi() {
            return phi;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setPhi(float phi) {
            this.phi = phi;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "{" +
                    "x=" + x +
                    ", y=" + y +
                    ", phi=" + phi +
                    '}';
        }
    }

    /**
     * Has only the two-argument constructor, so creating one needs a room id, a name and an
     * enclosing plan, as in plan.new RoomInfo(1, "Kitchen").
     */
    public class RoomInfo implements Serializable {
        private int room_id;
        private String room_name;

        public int getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public RoomInfo(int room_id, String room_name) {
            this.room_id = room_id;
            this.room_name = room_name;
        }

        @Override
        public String toString() {
            // Room 3 named "Hall" prints as {room_id=3, room_name='Hall'}.
            return "{" +
                    "room_id=" + room_id +
                    ", room_name='" + room_name + '\'' +
                    '}';
        }
    }


}
