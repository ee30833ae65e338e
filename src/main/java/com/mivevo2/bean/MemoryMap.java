/*
 * Reads one remembered map from a buffer: the id, then a MapHeadInfo, then a CleanPlanInfo, each
 * starting where the previous one stopped, so the read order must stay as it is. The name is
 * copied from the first map-list entry whose head id equals the map id.
 */
package com.mivevo2.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * One map the robot remembers (frame 4022): i32 mapId, then its MapHeadInfo and CleanPlanInfo.
 * The thumbnail is made on the phone and is not stored with it.
 */
public class MemoryMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mMapId;
    private String mapName;
    private MapHeadInfo mapHeadInfo;
    private CleanPlanInfo cleanPlanInfo;
    /**
     * The bitmap is transient, so it is not serialized and is null after deserialization until
     * setBitmap is called again.
     */
    private transient Bitmap bitmap;

    public MemoryMap(ByteBuffer buf) {
        this.mMapId = buf.getInt();
        this.mapHeadInfo = new MapHeadInfo(buf);
        this.cleanPlanInfo = new CleanPlanInfo(buf);
        // Stays empty when no entry of the map list matches the map id.
        this.mapName = "";
        for (CleanPlanInfo.MapInfo info : cleanPlanInfo.getMapList()) {
            if (info.getMapHeadId() == mMapId) {
                this.mapName = info.getMapName();
                break;
            }
        }
    }

    public int getmMapId() {
        return mMapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public MapHeadInfo getMapHeadInfo() {
        return mapHeadInfo;
    }

    public CleanPlanInfo getCleanPlanInfo() {
        return cleanPlanInfo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "MemoryMap{mapId=" + mMapId + ", name=" + mapName + "}";
    }
}
