package com.example.jjhome.network.entity;

/** A camera's fisheye circle as it last reported it (reply 2073): type, centre and radius. */
public class MyFishEyeConfigResult {
    private short type;
    private short x;
    private short y;
    private short radius;

    public void setType(short type) {
        this.type = type;
    }

    public void setX(short x) {
        this.x = x;
    }

    public void setY(short y) {
        this.y = y;
    }

    public void setRadius(short radius) {
        this.radius = radius;
    }
}
