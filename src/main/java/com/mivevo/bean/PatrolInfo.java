package com.mivevo.bean;

import java.nio.ByteBuffer;

/**
 * One patrol slot: f32 x, f32 y, f32 time. (1100, 1100) marks an empty slot. A null buffer gives
 * an empty slot to be filled with the setters.
 */
public class PatrolInfo {
    private float x = 1100f;
    private float y = 1100f;
    private float time = 1100f;

    public PatrolInfo(ByteBuffer buf) {
        if (buf != null) {
            this.x = buf.getFloat();
            this.y = buf.getFloat();
            this.time = buf.getFloat();
        }
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + "}";
    }
}
