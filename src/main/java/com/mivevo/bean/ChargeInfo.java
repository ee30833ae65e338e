package com.mivevo.bean;

import java.nio.ByteBuffer;

/**
 * The charger's pose (section 0x8, and frame 4019): i32 mapHeadId, f32 x, f32 y, f32 angle.
 */
public class ChargeInfo {
    private final int mapHeadId;
    private final float x;
    private final float y;
    private final float angle;

    public ChargeInfo(ByteBuffer buf) {
        this.mapHeadId = buf.getInt();
        this.x = buf.getFloat();
        this.y = buf.getFloat();
        this.angle = buf.getFloat();
    }

    /** The map head id. */
    public int getMapHeadId() {
        return mapHeadId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public String toString() {
        return "ChargeInfo{mapHeadId=" + mapHeadId + ", x=" + x + ", y=" + y + ", angle=" + angle + "}";
    }
}
