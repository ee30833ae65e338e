/*
 * Holds one plan entry: enable and repeat values, an order id, weekday and time-of-day ints, a map
 * id, a clean mode, wind power, water level, a twice-clean setting, and a list of patrol points,
 * each with x, y and phi. Several accessor names differ from their fields: getDayTime and
 * setDay_time both use day_time, and getPatrolList and setPatrolList use points. toString prints
 * every field, and prints the points in ArrayList's bracketed list form.
 */
package com.quadanex.cleanrobot.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanMonitorInfo implements Serializable {
    private int enable;
    private int repeat;
    private int orderid;
    private int weekday;
    private int day_time;
    private int mapid;
    private int cleanmode;
    private int windpower;
    private int waterlevel;
    private int twiceclean;
    /**
     * Null until setPatrolList runs. getPatrolList returns this same list object, so changes made
     * through it show up here.
     */
    private ArrayList<PatrolPoint> points;



    public int getCleanmode() {
        return cleanmode;
    }

    public int getDayTime() {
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

    public ArrayList<PatrolPoint> getPatrolList() {
        return points;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getTwiceclean() {
        return twiceclean;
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

    public void setPatrolList(ArrayList<PatrolPoint> points) {
        this.points = points;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setTwiceclean(int twiceclean) {
        this.twiceclean = twiceclean;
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


    /**
     * A non-static inner class, so each point holds a hidden reference to its enclosing
     * PlanMonitorInfo and can only be created through one. Serializing a point with Java
     * serialization also writes that enclosing object.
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
            // A point with x 1.5, y 2.0 and phi 0.0 prints as {x=1.5, y=2.0, phi=0.0}.
            return "{" +
                    "x=" + x +
                    ", y=" + y +
                    ", phi=" + phi +
                    '}';
        }
    }

    @Override
    public String toString() {
        // A null points list prints as points=null, and an empty one prints as points=[].
        return "PlanMonitorInfo{" +
                "enable=" + enable +
                ", repeat=" + repeat +
                ", orderid=" + orderid +
                ", weekday=" + weekday +
                ", day_time=" + day_time +
                ", mapid=" + mapid +
                ", cleanmode=" + cleanmode +
                ", windpower=" + windpower +
                ", waterlevel=" + waterlevel +
                ", twiceclean=" + twiceclean +
                ", points=" + points +
                '}';
    }
}
