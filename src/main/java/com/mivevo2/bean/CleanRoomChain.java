package com.mivevo2.bean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The room outlines (section 0x1000): i32 n, n x {i8 roomId, i32 k, k x {f32 x, f32 y}}.
 */
public class CleanRoomChain {
    private final List<RoomChainInfo> chains = new ArrayList<>();

    public CleanRoomChain(ByteBuffer buf) {
        int n = buf.getInt();
        for (int i = 0; i < n; i++) {
            chains.add(new RoomChainInfo(buf));
        }
    }

    public List<RoomChainInfo> getChainList() {
        return chains;
    }

    /** One room outline: its id and its corner points in metres, {x0, y0, x1, y1, ...}. */
    public static class RoomChainInfo {
        private final byte roomId;
        private final float[] points;

        public RoomChainInfo(ByteBuffer buf) {
            this.roomId = buf.get();
            int k = buf.getInt();
            this.points = new float[k * 2];
            for (int i = 0; i < k * 2; i++) {
                points[i] = buf.getFloat();
            }
        }

        public byte getRoomId() {
            return roomId;
        }

        public float[] getPoints() {
            return points;
        }

        public int getCount() {
            return points.length / 2;
        }
    }
}
