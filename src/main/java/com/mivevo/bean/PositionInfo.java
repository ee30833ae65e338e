package com.mivevo.bean;

import java.nio.ByteBuffer;

/**
 * Section 0x40 of a global-info frame, the spot (navigation) target: i32 mapHeadId, f32 x, f32 y.
 */
public class PositionInfo {
    private final int mapHeadId;
    private final float x;
    private final float y;

    public PositionInfo(ByteBuffer buf) {
        this.mapHeadId = buf.getInt();
        this.x = buf.getFloat();
        this.y = buf.getFloat();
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

    @Override
    public String toString() {
        return "PositionInfo{mapHeadId=" + mapHeadId + ", x=" + x + ", y=" + y + "}";
    }
}
