package com.mivevo2.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * The grid map of the second stack. Layout (native order): i32 mapHeadId, i32 sizeX, i32 sizeY,
 * f32 minX, f32 minY, f32 maxX, f32 maxY, f32 resolution, sizeX*sizeY cell bytes (row 0 at
 * minY). The public fields and width/height hold the crop a thumbnail was cut with.
 */
public class MapHeadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mapHeadId;
    private int sizeX;
    private int sizeY;
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private float resolution;
    private byte[] map;
    private int width;
    private int height;
    public int finalX;
    public int finalY;
    public int center_x;
    public int center_y;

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeght(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "MapHeadInfo{mapHeadId=" + mapHeadId + ", sizeX=" + sizeX + ", sizeY=" + sizeY
                + ", minX=" + minX + ", minY=" + minY + ", maxX=" + maxX + ", maxY=" + maxY
                + ", resolution=" + resolution + "}";
    }
}
