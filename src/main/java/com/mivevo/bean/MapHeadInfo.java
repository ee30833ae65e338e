package com.mivevo.bean;

import java.nio.ByteBuffer;

/**
 * Section 0x2 of a global-info frame: the grid map. Layout (native order): i32 mapHeadId,
 * i32 sizeX, i32 sizeY, f32 minX, f32 minY, f32 maxX, f32 maxY, f32 resolution, then
 * sizeX*sizeY cell bytes, row-major with row 0 at minY.
 */
public class MapHeadInfo {
    private final int mapHeadId;
    private final int sizeX;
    private final int sizeY;
    private final float minX;
    private final float minY;
    private final float maxX;
    private final float maxY;
    private final float resolution;
    private final byte[] map;

    public MapHeadInfo(ByteBuffer buf) {
        this.mapHeadId = buf.getInt();
        this.sizeX = buf.getInt();
        this.sizeY = buf.getInt();
        this.minX = buf.getFloat();
        this.minY = buf.getFloat();
        this.maxX = buf.getFloat();
        this.maxY = buf.getFloat();
        this.resolution = buf.getFloat();
        this.map = new byte[sizeX * sizeY];
        buf.get(this.map);
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getResolution() {
        return resolution;
    }

    public byte[] getMap() {
        return map;
    }

    @Override
    public String toString() {
        return "MapHeadInfo{mapHeadId=" + mapHeadId + ", sizeX=" + sizeX + ", sizeY=" + sizeY
                + ", minX=" + minX + ", minY=" + minY + ", maxX=" + maxX + ", maxY=" + maxY
                + ", resolution=" + resolution + "}";
    }
}
