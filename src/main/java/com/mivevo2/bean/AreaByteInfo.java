package com.mivevo2.bean;

/**
 * One wall or area as sent to the robot: id, type, point count and up to four points (metres).
 */
public class AreaByteInfo {
    private int id;
    private int type;
    private int count;
    private final float[] point = new float[8];

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float[] getPoint() {
        return point;
    }
}
