package com.mivevo.bean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Sections 0x10 (virtual walls) and 0x20 (clean areas) of a global-info frame. Layout:
 * i32 mapHeadId, i32 count, count x {i32 id, i32 type, i32 n, n x {f32 x, f32 y}}.
 */
public class AreaListInfo {
    private final int mapHeadId;
    private final int count;
    private final List<AreaInfo> areas = new ArrayList<>();

    public AreaListInfo(ByteBuffer buf) {
        this.mapHeadId = buf.getInt();
        this.count = buf.getInt();
        for (int i = 0; i < count; i++) {
            areas.add(new AreaInfo(buf));
        }
    }

    /** The number of areas. */
    public int getCount() {
        return count;
    }

    /** The areas. */
    public List<AreaInfo> getAreas() {
        return areas;
    }

    /** The map head id. */
    public int getMapHeadId() {
        return mapHeadId;
    }

    @Override
    public String toString() {
        return "AreaListInfo{mapHeadId=" + mapHeadId + ", count=" + count + "}";
    }

    /**
     * One wall or area: its id, type and points (a rectangle in the order TL, BL, BR, TR, a line as
     * two ends).
     */
    public static class AreaInfo {
        private final int id;
        private final int type;
        private final int n;
        private final float[] xs;
        private final float[] ys;

        public AreaInfo(ByteBuffer buf) {
            this.id = buf.getInt();
            this.type = buf.getInt();
            this.n = buf.getInt();
            this.xs = new float[n];
            this.ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = buf.getFloat();
                ys[i] = buf.getFloat();
            }
        }

        /** The number of points. */
        public int getPointCount() {
            return n;
        }

        /** The area id. */
        public int getId() {
            return id;
        }

        /** The area type. */
        public int getType() {
            return type;
        }

        /** The x of each point. */
        public float[] getXs() {
            return xs;
        }

        /** The y of each point. */
        public float[] getYs() {
            return ys;
        }
    }
}
