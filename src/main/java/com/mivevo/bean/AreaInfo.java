package com.mivevo.bean;

import java.nio.ByteBuffer;

/**
 * One point of the cleaned-path history: f32 x, f32 y (metres), i32 type (0 = travel with the
 * brushes up, otherwise cleaned).
 */
public class AreaInfo {
    private final float x;
    private final float y;
    private final int type;

    public AreaInfo(ByteBuffer buf) {
        this.x = buf.getFloat();
        this.y = buf.getFloat();
        this.type = buf.getInt();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + ", " + type + "}";
    }
}
