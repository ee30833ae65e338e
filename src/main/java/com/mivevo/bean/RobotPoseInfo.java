package com.mivevo.bean;

import java.nio.ByteBuffer;

/**
 * The robot's pose (section 0x80, and frame 4017): i32 mapHeadId, f32 x, f32 y, f32 angle (rad),
 * f32 gridAngle (the path point type: 0 = brushes up).
 */
public class RobotPoseInfo {
    private final int mapHeadId;
    private final float x;
    private final float y;
    private final float angle;
    private final float gridAngle;

    public RobotPoseInfo(ByteBuffer buf) {
        this.mapHeadId = buf.getInt();
        this.x = buf.getFloat();
        this.y = buf.getFloat();
        this.angle = buf.getFloat();
        this.gridAngle = buf.getFloat();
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

    public float getGridAngle() {
        return gridAngle;
    }

    @Override
    public String toString() {
        return "RobotPoseInfo{mapHeadId=" + mapHeadId + ", x=" + x + ", y=" + y + ", angle=" + angle
                + ", gridAngle=" + gridAngle + "}";
    }
}
