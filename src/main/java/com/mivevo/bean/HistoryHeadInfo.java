package com.mivevo.bean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Section 0x4 of a global-info frame: the cleaned-path history. Layout: i32 mapHeadId, i32 n,
 * n x AreaInfo.
 */
public class HistoryHeadInfo {
    private final int mapHeadId;
    private final int count;
    private final List<AreaInfo> points = new ArrayList<>();

    public HistoryHeadInfo(ByteBuffer buf) {
        this.mapHeadId = buf.getInt();
        this.count = buf.getInt();
        for (int i = 0; i < count; i++) {
            points.add(new AreaInfo(buf));
        }
    }

    /** The history points. */
    public List<AreaInfo> getPoints() {
        return points;
    }

    /** The map head id the history belongs to. */
    public int getMapHeadId() {
        return mapHeadId;
    }

    /** The number of points. */
    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "HistoryHeadInfo{mapHeadId=" + mapHeadId + ", count=" + count + "}";
    }
}
