/*
 * Stand-in for the map data the robot sends over the native bridge: the map frames 4015/4016
 * (global info), 4017 (robot pose), 4019 (charger), 4021 (map list changed) and 4022 (stored maps).
 * The stand-in robot holds a small grid (a house of two rooms, 0.1 m cells), its charger
 * and the path it has travelled; while the selected robot works, every map frame with its pose
 * (answers to map requests, and the pose pushes of a driving robot) moves it one step along a
 * back-and-forth sweep of its room. Frames are built in the byte layouts the app's map
 * parsers read (native byte order): the first map stack (com.mivevo) for robots whose control
 * version is below 2, the second (lib.robot.map) otherwise.
 */
package com.quadanex.cleanrobot.nativecaller;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StubRobotMap {
    // Grid: 50 x 50 cells of 0.1 m, from (-2.5, -2.5) to (2.5, 2.5). The house (its outer wall)
    // spans (-2, -1.5) to (2, 1.5); cells outside it are unknown (0).
    static final int SIZE_X = 50;
    static final int SIZE_Y = 50;
    static final float RESOLUTION = 0.1f;
    static final float GRID_MIN_X = -2.5f;
    static final float GRID_MIN_Y = -2.5f;
    static final float GRID_MAX_X = GRID_MIN_X + SIZE_X * RESOLUTION;
    static final float GRID_MAX_Y = GRID_MIN_Y + SIZE_Y * RESOLUTION;
    static final int HOUSE_I0 = 5;
    static final int HOUSE_I1 = 44;
    static final int HOUSE_J0 = 10;
    static final int HOUSE_J1 = 39;
    static final int INNER_I = 25;
    static final float MIN_X = GRID_MIN_X + HOUSE_I0 * RESOLUTION;
    static final float MIN_Y = GRID_MIN_Y + HOUSE_J0 * RESOLUTION;
    static final float MAX_X = GRID_MIN_X + (HOUSE_I1 + 1) * RESOLUTION;
    static final float MAX_Y = GRID_MIN_Y + (HOUSE_J1 + 1) * RESOLUTION;
    /** Room ids of the left and the right room (second stack grids). */
    static final byte ROOM_LEFT = 10;
    static final byte ROOM_RIGHT = 11;
    /** Ids of the maps the robot remembers. */
    static final int[] STORED_MAPS = {1, 2};
    static final float CHARGER_X = -1.8f;
    static final float CHARGER_Y = -1.35f;
    static final int NAME_LENGTH = 32;

    private static final Object LOCK = new Object();
    /** The sweep the robot follows while working, and how far along it it is. */
    private static final List<float[]> SWEEP = buildSweep();
    private static int step;
    /** The travelled path: {x, y, type}, type 0 = brushes up. */
    private static final List<float[]> path = new ArrayList<>();
    private static float poseX = CHARGER_X + 0.3f;
    private static float poseY = CHARGER_Y;
    private static float poseAngle = 0f;
    private static float poseType = 0f;

    /** Frame bytes for map command cmd (4015/4016/4017/4019/4021/4022), or null when none. */
    public static byte[] frame(int cmd) {
        NativeCaller.Robot robot = NativeCaller.getRobot(NativeCaller.getSelectedDeviceId());
        int mapId = robot == null ? STORED_MAPS[0] : robot.mapHeadId;
        boolean second = robot != null && majorVersion(robot.ctrlVersion) >= 2;
        synchronized (LOCK) {
            switch (cmd) {
                case 4015:
                case 4016:
                    advance(robot);
                    return globalInfo(robot, mapId, second);
                case 4017:
                    advance(robot);
                    return robotPose(mapId);
                case 4019:
                    return charger(mapId);
                case 4021:
                    return new byte[0];
                case 4022:
                    return storedMaps(mapId);
                default:
                    return null;
            }
        }
    }

    static int majorVersion(String version) {
        if (version == null) {
            return 0;
        }
        String head = version.trim();
        int dot = head.indexOf('.');
        if (dot >= 0) {
            head = head.substring(0, dot);
        }
        try {
            return Integer.parseInt(head.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The cells: 1 on the house's outer wall and on the wall between its rooms (with a door),
     * the id of the room of map (its rectangle) inside a room (second stack grids) or 0 (free),
     * 0 outside the house.
     */
    static byte[] grid(boolean rooms, NativeCaller.StoredMap map) {
        byte[] cells = new byte[SIZE_X * SIZE_Y];
        int doorJ = (HOUSE_J0 + HOUSE_J1) / 2;
        for (int j = HOUSE_J0; j <= HOUSE_J1; j++) {
            for (int i = HOUSE_I0; i <= HOUSE_I1; i++) {
                byte v;
                boolean outer = i == HOUSE_I0 || j == HOUSE_J0 || i == HOUSE_I1 || j == HOUSE_J1;
                boolean inner = i == INNER_I && Math.abs(j - doorJ) > 3;
                if (outer || inner) {
                    v = 1;
                } else if (rooms) {
                    v = roomAt(map, GRID_MIN_X + (i + 0.5f) * RESOLUTION, GRID_MIN_Y + (j + 0.5f) * RESOLUTION);
                } else {
                    v = 0;
                }
                cells[j * SIZE_X + i] = v;
            }
        }
        return cells;
    }

    private static byte roomAt(NativeCaller.StoredMap map, float x, float y) {
        for (NativeCaller.Room room : map.rooms.values()) {
            if (x >= room.x0 && x < room.x1 && y >= room.y0 && y < room.y1) {
                return room.id;
            }
        }
        return 0;
    }

    /** The memory map mapId of the selected robot (its maps, rooms and room plans), or the house. */
    private static NativeCaller.StoredMap storedMap(int mapId) {
        NativeCaller.Robot robot = NativeCaller.getRobot(NativeCaller.getSelectedDeviceId());
        NativeCaller.StoredMap map = robot == null ? null : robot.maps.get(mapId);
        return map != null ? map : NativeCaller.StoredMap.house(mapId);
    }

    private static List<float[]> buildSweep() {
        List<float[]> sweep = new ArrayList<>();
        // Back and forth across the left room, rows 0.3 m apart.
        boolean right = true;
        for (float y = MIN_Y + 0.3f; y <= MAX_Y - 0.3f; y += 0.3f) {
            float x0 = right ? MIN_X + 0.3f : -0.3f;
            float x1 = right ? -0.3f : MIN_X + 0.3f;
            sweep.add(new float[]{x0, y});
            sweep.add(new float[]{x1, y});
            right = !right;
        }
        return sweep;
    }

    /** While the robot works, one step further along the sweep; the path records it. */
    private static void advance(NativeCaller.Robot robot) {
        boolean working = robot != null && robot.workMode != NativeCaller.MODE_IDLE
                && robot.workMode != NativeCaller.MODE_BACK_CHARGE;
        if (!working) {
            return;
        }
        float[] target = SWEEP.get(step % SWEEP.size());
        poseAngle = (float) Math.atan2(target[1] - poseY, target[0] - poseX);
        // The first move off the charger travels with the brushes up.
        poseType = path.isEmpty() ? 0f : 1f;
        poseX = target[0];
        poseY = target[1];
        path.add(new float[]{poseX, poseY, poseType});
        step++;
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    private static byte[] mapHead(int mapId, boolean rooms) {
        byte[] cells = grid(rooms, storedMap(mapId));
        ByteBuffer b = buffer(32 + cells.length);
        b.putInt(mapId).putInt(SIZE_X).putInt(SIZE_Y);
        b.putFloat(GRID_MIN_X).putFloat(GRID_MIN_Y).putFloat(GRID_MAX_X).putFloat(GRID_MAX_Y).putFloat(RESOLUTION);
        b.put(cells);
        return b.array();
    }

    private static byte[] robotPose(int mapId) {
        ByteBuffer b = buffer(20);
        b.putInt(mapId).putFloat(poseX).putFloat(poseY).putFloat(poseAngle).putFloat(poseType);
        return b.array();
    }

    private static byte[] charger(int mapId) {
        ByteBuffer b = buffer(16);
        b.putInt(mapId).putFloat(CHARGER_X).putFloat(CHARGER_Y).putFloat((float) (Math.PI / 2));
        return b.array();
    }

    private static byte[] history(int mapId) {
        ByteBuffer b = buffer(8 + path.size() * 12);
        b.putInt(mapId).putInt(path.size());
        for (float[] p : path) {
            b.putFloat(p[0]).putFloat(p[1]).putInt((int) p[2]);
        }
        return b.array();
    }

    private static byte[] status(NativeCaller.Robot robot) {
        ByteBuffer b = buffer(8);
        b.putInt(robot == null ? 0 : robot.workMode).putInt(robot == null ? 0 : robot.battery);
        return b.array();
    }

    /** Ten empty patrol slots (1100, 1100). */
    private static byte[] patrolSlots() {
        ByteBuffer b = buffer(4 + 10 * 12);
        b.putInt(10);
        for (int i = 0; i < 10; i++) {
            b.putFloat(1100f).putFloat(1100f).putFloat(1100f);
        }
        return b.array();
    }

    private static void putName(ByteBuffer b, String name) {
        byte[] raw = name.getBytes(StandardCharsets.UTF_8);
        byte[] fixed = new byte[NAME_LENGTH];
        System.arraycopy(raw, 0, fixed, 0, Math.min(raw.length, NAME_LENGTH - 1));
        b.put(fixed);
    }

    /** The stored maps, rooms and room plan of map mapId (second stack, section 0x800). */
    private static byte[] cleanPlan(int mapId) {
        NativeCaller.Robot robot = NativeCaller.getRobot(NativeCaller.getSelectedDeviceId());
        NativeCaller.StoredMap map = storedMap(mapId);
        ByteBuffer b = buffer(4096);
        b.putInt(mapId).putInt(robot == null ? 1 : robot.planId);
        int[] ids = storedMapIds(robot);
        b.putInt(ids.length);
        for (int id : ids) {
            b.putInt(id);
            putName(b, storedMap(id).name);
            b.putLong(0L);
        }
        b.putInt(map.rooms.size());
        for (NativeCaller.Room room : map.rooms.values()) {
            b.put(room.id).put((byte) 1);
            putName(b, room.name);
            b.putFloat((room.x0 + room.x1) / 2).putFloat((room.y0 + room.y1) / 2);
        }
        b.putInt(map.plans.size());
        for (NativeCaller.RoomPlan plan : map.plans.values()) {
            b.putInt(plan.id);
            putName(b, plan.name);
            b.putInt(plan.rooms.size());
            for (java.util.Map.Entry<Byte, Byte> room : plan.rooms.entrySet()) {
                b.put(room.getKey()).put(room.getValue());
            }
        }
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    /** The room outlines of map mapId (second stack, section 0x1000): each room's rectangle. */
    private static byte[] roomChains(int mapId) {
        NativeCaller.StoredMap map = storedMap(mapId);
        ByteBuffer b = buffer(4 + map.rooms.size() * (5 + 8 * 4));
        b.putInt(map.rooms.size());
        for (NativeCaller.Room room : map.rooms.values()) {
            b.put(room.id).putInt(4);
            b.putFloat(room.x0 + RESOLUTION).putFloat(room.y1 - RESOLUTION).putFloat(room.x0 + RESOLUTION).putFloat(room.y0 + RESOLUTION);
            b.putFloat(room.x1 - RESOLUTION).putFloat(room.y0 + RESOLUTION).putFloat(room.x1 - RESOLUTION).putFloat(room.y1 - RESOLUTION);
        }
        return b.array();
    }

    private static byte[] globalInfo(NativeCaller.Robot robot, int mapId, boolean second) {
        int mask = 0x1 | 0x2 | 0x4 | 0x8 | 0x80 | 0x8000;
        if (second) {
            mask |= 0x800 | 0x1000;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(buffer(4).putInt(mask).array());
        // Sections in bit order, as the parsers read them.
        out.writeBytes(status(robot));
        out.writeBytes(mapHead(mapId, second));
        out.writeBytes(history(mapId));
        out.writeBytes(charger(mapId));
        out.writeBytes(robotPose(mapId));
        if (second) {
            out.writeBytes(cleanPlan(mapId));
            out.writeBytes(roomChains(mapId));
        }
        out.writeBytes(patrolSlots());
        return out.toByteArray();
    }

    /** The ids of the robot's memory maps (STORED_MAPS when no robot is selected). */
    private static int[] storedMapIds(NativeCaller.Robot robot) {
        if (robot == null) {
            return STORED_MAPS;
        }
        int[] ids = new int[robot.maps.size()];
        int n = 0;
        for (int id : robot.maps.keySet()) {
            ids[n++] = id;
        }
        return ids;
    }

    /** 4022: i32 n, n x {i32 mapId, map head, clean plan}. */
    private static byte[] storedMaps(int currentMapId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] ids = storedMapIds(NativeCaller.getRobot(NativeCaller.getSelectedDeviceId()));
        out.writeBytes(buffer(4).putInt(ids.length).array());
        for (int id : ids) {
            out.writeBytes(buffer(4).putInt(id).array());
            out.writeBytes(mapHead(id, true));
            out.writeBytes(cleanPlan(id));
        }
        return out.toByteArray();
    }
}
