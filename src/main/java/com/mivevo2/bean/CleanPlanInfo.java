package com.mivevo2.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved maps, rooms and room plans of the current map (section 0x800). Layout:
 * i32 mapHeadId, i32 currentCleanPlanId;
 * i32 nMaps x {i32 mapHeadId, char[32] name, i64 taskId};
 * i32 nRooms x {i8 roomId, i8 enable, char[32] name, f32 x, f32 y};
 * i32 nPlans x {i32 planId, char[32] name, i32 k x {i8 roomId, i8 cleanType}}.
 */
public class CleanPlanInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mapHeadId;
    private int currentCleanPlanId;
    private final List<MapInfo> mapList = new ArrayList<>();
    private final List<CleanRoom> roomList = new ArrayList<>();
    private final List<RoomCleanPlan> planList = new ArrayList<>();

    public CleanPlanInfo(ByteBuffer buf) {
        this.mapHeadId = buf.getInt();
        this.currentCleanPlanId = buf.getInt();
        int maps = buf.getInt();
        for (int i = 0; i < maps; i++) {
            mapList.add(new MapInfo(buf));
        }
        int rooms = buf.getInt();
        for (int i = 0; i < rooms; i++) {
            roomList.add(new CleanRoom(buf));
        }
        int plans = buf.getInt();
        for (int i = 0; i < plans; i++) {
            planList.add(new RoomCleanPlan(buf));
        }
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    public int getCurrentCleanPlanId() {
        return currentCleanPlanId;
    }

    public List<MapInfo> getMapList() {
        return mapList;
    }

    public List<CleanRoom> getRoomList() {
        return roomList;
    }

    public List<RoomCleanPlan> getPlanList() {
        return planList;
    }

    /** The room plan with this id, or null. */
    public RoomCleanPlan getPlan(int planId) {
        for (RoomCleanPlan plan : planList) {
            if (plan.getRoomCleanPlanId() == planId) {
                return plan;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "CleanPlanInfo{mapHeadId=" + mapHeadId + ", currentCleanPlanId=" + currentCleanPlanId
                + ", maps=" + mapList.size() + ", rooms=" + roomList.size() + ", plans=" + planList.size() + "}";
    }

    /** One saved map: its head id, name and the clean record it was last used in. */
    public static class MapInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private int mapHeadId;
        private String mapName;
        private long taskId;

        public MapInfo(ByteBuffer buf) {
            this.mapHeadId = buf.getInt();
            this.mapName = BeanBytes.readName(buf);
            this.taskId = buf.getLong();
        }

        public int getMapHeadId() {
            return mapHeadId;
        }

        public String getMapName() {
            return mapName;
        }

        public void setMapName(String mapName) {
            this.mapName = mapName;
        }

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        @Override
        public String toString() {
            return "{" + mapHeadId + ", " + mapName + ", " + taskId + "}";
        }
    }

    /** One room of the map: id, whether it is cleaned, its name and label point (metres). */
    public static class CleanRoom implements Serializable {
        private static final long serialVersionUID = 1L;
        private byte roomId;
        private boolean enable;
        private String cleanName;
        private float x;
        private float y;

        public CleanRoom(ByteBuffer buf) {
            this.roomId = buf.get();
            this.enable = buf.get() != 0;
            this.cleanName = BeanBytes.readName(buf);
            this.x = buf.getFloat();
            this.y = buf.getFloat();
        }

        public byte getRoomId() {
            return roomId;
        }

        public boolean getEnable() {
            return enable;
        }

        public String getCleanName() {
            return cleanName;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        @Override
        public String toString() {
            return "{" + roomId + ", " + cleanName + ", " + enable + "}";
        }
    }

    /** A room plan: its id, name and the rooms it cleans with their clean type. */
    public static class RoomCleanPlan implements Serializable {
        private static final long serialVersionUID = 1L;
        private int roomCleanPlanId;
        private String planName;
        private final List<CleanRoomInfo> cleanRoomList = new ArrayList<>();

        public RoomCleanPlan(int roomCleanPlanId, String planName) {
            this.roomCleanPlanId = roomCleanPlanId;
            this.planName = planName;
        }

        public RoomCleanPlan(ByteBuffer buf) {
            this.roomCleanPlanId = buf.getInt();
            this.planName = BeanBytes.readName(buf);
            int k = buf.getInt();
            for (int i = 0; i < k; i++) {
                cleanRoomList.add(new CleanRoomInfo(buf));
            }
        }

        public int getRoomCleanPlanId() {
            return roomCleanPlanId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public List<CleanRoomInfo> getCleanRoomList() {
            return cleanRoomList;
        }

        @Override
        public String toString() {
            return "{" + roomCleanPlanId + ", " + planName + ", " + cleanRoomList.size() + "}";
        }

        /** One room of a plan and how it is cleaned. */
        public static class CleanRoomInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            private byte roomId;
            private byte cleanType;

            public CleanRoomInfo(ByteBuffer buf) {
                this.roomId = buf.get();
                this.cleanType = buf.get();
            }

            public byte getRoomId() {
                return roomId;
            }

            public byte getCleanType() {
                return cleanType;
            }
        }
    }
}
