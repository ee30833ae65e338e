package lib.robot.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.mivevo.bean.AreaListInfo;
import com.mivevo.bean.ChargeInfo;
import com.mivevo.bean.PatrolInfo;
import com.mivevo.bean.PatrolListInfo;
import com.mivevo.bean.PositionInfo;
import com.mivevo.bean.RobotPoseInfo;
import com.mivevo.bean.StatusInfo;
import com.mivevo.log.Logger;
import com.mivevo.render.GlobalInfoDecoder;
import com.mivevo.view.MapDataParseListener;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.CleanRoomChain;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.bean.MapPoseInfo;
import com.mivevo2.bean.MemoryMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import app.render.CommonRenderer;
import app.robot.core.MapEventCallbacks;
import app.robot.map.NavigationMap;
import lib.robot.room.RoomMapView;

/**
 * The second stack's map manager: it parses the robot's map frames (4015/4016 global info, 4017
 * pose, 4019 charger, 4022 stored maps) into {@link CommonRenderer}'s state, hands the screens the
 * rooms, plans and stored maps, and carries their edit, spot, patrol and room-select calls to the
 * renderer. Frames are parsed on the GL thread, like the first stack's RobotMapManager.
 */
public class MapController extends robotmap.draw.render.MapDrawer {
    private static final String TAG = "Robot/MapController";

    /** Maps, room plans and room-select sets of the home screen. */
    public interface PlanListener {
        void onPlanMapListChanged(List<CleanPlanInfo.MapInfo> planMapList);

        void onRoomPlanList(int mapId, List<CleanPlanInfo.RoomCleanPlan> roomCleanPlans);

        void onRoomSelectSet(int mapId, int setType, HashSet<Byte> changeList);
    }

    /** Map refreshes and stored maps of the home screen. */
    public interface MapListener {
        void onMapDataChanged();

        void onMemoryMapList(ArrayList<MemoryMap> mapList);
    }

    /** Map refreshes and room-select sets, as the security screen names them. */
    public interface MapEventListener {
        void onMapRefreshed();

        void onRoomsSelected(int mapId, int setType, HashSet<Byte> changeList);
    }

    /** Stored maps, maps and room plans, as the security screen names them. */
    public interface MapStatusListener {
        void onMemoryMaps(ArrayList<MemoryMap> list);

        void onMapInfos(List<CleanPlanInfo.MapInfo> mapInfoList);

        void onRoomCleanPlans(int mapId, List<CleanPlanInfo.RoomCleanPlan> roomCleanPlanList);
    }

    private RoomMapView view;
    private CommonRenderer renderer;
    private int mapHeadId = -1;
    private int cleanMode;
    private boolean isEdit;
    private boolean paused;
    private byte[] globalData;
    private MapHeadInfo mapHeadInfo;
    private CleanPlanInfo cleanPlanInfo;
    private StatusInfo statusInfo;

    private PlanListener planListener;
    private MapListener mapListener;
    private MapEventListener mapEventListener;
    private MapStatusListener mapStatusListener;
    private MapDataParseListener mapDataListener;
    private MapDataParseListener mapCallback;
    private RoomMapView.RoomSelectListener roomSelectListener;
    private MapEventCallbacks.WallCoverPointListener wallPointListener;
    private MapEventCallbacks.WallCoverSpotListener wallListener;
    private MapEventCallbacks.ChargeBaseListener statusListener;

    // ---------------------------------------------------------------- setup

    public void init(Context context, FrameLayout container) {
        if (view == null) {
            view = new RoomMapView(context);
            renderer = view.getRenderer();
            view.setWallCoverPointListener(wallPointListener);
            view.setWallCoverSpotListener(wallListener);
            view.setChargeBaseListener(statusListener);
            view.setRoomSelectListener(roomSelectListener);
        }
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
        container.addView(view);
    }

    public void attachTo(Context context, FrameLayout container) {
        init(context, container);
    }

    public RoomMapView getView() {
        return view;
    }

    public CommonRenderer getRenderer() {
        return renderer;
    }

    public void setPlanListener(PlanListener listener) {
        this.planListener = listener;
    }

    public void setMapListener(MapListener listener) {
        this.mapListener = listener;
    }

    public void setMapListener(MapDataParseListener listener) {
        this.mapDataListener = listener;
    }

    public void setMapDataListener(MapDataParseListener listener) {
        this.mapDataListener = listener;
    }

    public void setMapCallback(MapDataParseListener callback) {
        this.mapCallback = callback;
    }

    public void setMapEventListener(MapEventListener listener) {
        this.mapEventListener = listener;
    }

    public void setMapStatusListener(MapStatusListener listener) {
        this.mapStatusListener = listener;
    }

    public void setRoomSelectListener(RoomMapView.RoomSelectListener listener) {
        this.roomSelectListener = listener;
        if (view != null) {
            view.setRoomSelectListener(listener);
        }
    }

    public void setWallPointListener(MapEventCallbacks.WallCoverPointListener listener) {
        this.wallPointListener = listener;
        if (view != null) {
            view.setWallCoverPointListener(listener);
        }
    }

    public void setWallListener(MapEventCallbacks.WallCoverSpotListener listener) {
        this.wallListener = listener;
        if (view != null) {
            view.setWallCoverSpotListener(listener);
        }
    }

    public void setStatusListener(MapEventCallbacks.ChargeBaseListener listener) {
        this.statusListener = listener;
        if (view != null) {
            view.setChargeBaseListener(listener);
        }
    }

    public void setMapDrawable(Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public void setBackground(Drawable drawable) {
        setMapDrawable(drawable);
    }

    public void redraw() {
        if (view != null) {
            view.requestRender();
        }
    }

    // ---------------------------------------------------------------- frames

    public void handleMapData(int cmd, byte[] data, boolean flag) {
        if (view == null || data == null) {
            return;
        }
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                dispatchCmd(cmd, data);
            }
        });
    }

    public void parseBinaryData(int cmd, byte[] data, boolean flag) {
        handleMapData(cmd, data, flag);
    }

    public void queueCommand(int cmd, byte[] data, boolean flag) {
        handleMapData(cmd, data, flag);
    }

    private static ByteBuffer wrap(byte[] data) {
        ByteBuffer buf = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buf.put(data);
        buf.position(0);
        return buf;
    }

    /** Applies one frame. Runs on the GL thread. */
    public void dispatchCmd(int cmd, byte[] data) {
        Logger.debug(TAG, "dispatchCmd cmd = " + cmd + ", length = " + data.length);
        switch (cmd) {
            case 4015:
                paused = false;
                // falls through
            case 4016:
                try {
                    parseGlobalInfo(data);
                } catch (OutOfMemoryError e) {
                    Logger.error(TAG, "parseGlobalInfo : " + e);
                }
                break;
            case 4017:
                if (!renderer.isMapReady() || paused) {
                    break;
                }
                applyRobotPose(new RobotPoseInfo(wrap(data)));
                view.requestRender();
                break;
            case 4019:
                if (!renderer.isMapReady()) {
                    break;
                }
                applyCharge(new ChargeInfo(wrap(data)));
                view.requestRender();
                break;
            case 4022:
                parseMemoryMaps(data);
                break;
            default:
                break;
        }
    }

    public void parseGlobalInfo(byte[] data) {
        byte[] buff;
        try {
            buff = GlobalInfoDecoder.decode(data);
        } catch (Exception e) {
            Logger.exception(TAG, "parseGlobalInfo", e);
            return;
        }
        if (buff == null) {
            return;
        }
        ByteBuffer buf = wrap(buff);
        int mask = buf.getInt();
        boolean headChanged = false;
        try {
            if ((mask & 0x1) != 0) {
                statusInfo = new StatusInfo(buf);
                Logger.info(TAG, "StatusInfo -> " + statusInfo);
            }
            if ((mask & 0x2) != 0) {
                MapHeadInfo head = new MapHeadInfo(buf);
                Logger.info(TAG, "MapHeadInfo -> " + head);
                mapHeadId = head.getMapHeadId();
                mapHeadInfo = head;
                globalData = data;
                renderer.updateGlobalMap(head.getSizeX(), head.getSizeY(), head.getMaxX(), head.getMaxY(),
                        head.getMinX(), head.getMinY(), head.getResolution(), head.getMap());
                renderer.setEnabled(true);
                headChanged = true;
            }
            if ((mask & 0x4) != 0) {
                int headId = buf.getInt();
                int n = buf.getInt();
                List<MapPoseInfo> path = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    path.add(new MapPoseInfo(buf));
                }
                if (headId == mapHeadId) {
                    renderer.updateRoomPatrol(path);
                }
            }
            if ((mask & 0x8) != 0) {
                ChargeInfo info = new ChargeInfo(buf);
                if (info.getMapHeadId() == mapHeadId) {
                    applyCharge(info);
                }
            }
            if ((mask & 0x10) != 0) {
                AreaListInfo info = new AreaListInfo(buf);
                if (info.getMapHeadId() == mapHeadId) {
                    applyAreaList(true, info);
                }
            }
            if ((mask & 0x20) != 0) {
                AreaListInfo info = new AreaListInfo(buf);
                if (info.getMapHeadId() == mapHeadId) {
                    applyAreaList(false, info);
                }
            }
            if ((mask & 0x40) != 0) {
                PositionInfo info = new PositionInfo(buf);
                if (info.getMapHeadId() == mapHeadId) {
                    renderer.updateNavigationPoint(new float[]{info.getX(), info.getY(), 0});
                }
            }
            if ((mask & 0x80) != 0) {
                RobotPoseInfo info = new RobotPoseInfo(buf);
                if (info.getMapHeadId() == mapHeadId) {
                    applyRobotPose(info);
                }
            }
            if ((mask & 0x800) != 0) {
                CleanPlanInfo plan = new CleanPlanInfo(buf);
                Logger.info(TAG, "CleanPlanInfo -> " + plan);
                applyCleanPlan(plan);
            }
            if ((mask & 0x1000) != 0) {
                CleanRoomChain chain = new CleanRoomChain(buf);
                renderer.updateRoomList(chain.getChainList());
            }
            if ((mask & 0x2000) != 0) {
                int mapId = buf.getInt();
                int setType = buf.getInt();
                int k = buf.getInt();
                HashSet<Byte> rooms = new HashSet<>();
                for (int i = 0; i < k; i++) {
                    rooms.add(buf.get());
                }
                renderer.setMapSelectRoom(rooms);
                if (planListener != null) {
                    planListener.onRoomSelectSet(mapId, setType, rooms);
                }
                if (mapEventListener != null) {
                    mapEventListener.onRoomsSelected(mapId, setType, rooms);
                }
            }
            if ((mask & 0x4000) != 0) {
                int size = buf.getInt();
                byte centre = buf.get();
                int[] points = new int[size];
                for (int i = 0; i < size; i++) {
                    points[i] = buf.getInt();
                }
                if (roomSelectListener != null) {
                    roomSelectListener.onSpotAreaUpdate(points, centre, size);
                }
            }
            if ((mask & 0x8000) != 0) {
                PatrolListInfo info = new PatrolListInfo(buf);
                renderer.setCleanMode(cleanMode);
                // While editing, the edited patrol points stay as they are.
                if (!isEdit) {
                    renderer.updatePatrolPose(info.getPatrolPoints());
                }
            }
        } catch (Exception e) {
            Logger.exception(TAG, "parseGlobalInfo Exception", e);
        }
        if (headChanged) {
            if (mapListener != null) {
                mapListener.onMapDataChanged();
            }
            if (mapEventListener != null) {
                mapEventListener.onMapRefreshed();
            }
        }
        view.requestRender();
    }

    private void applyRobotPose(RobotPoseInfo info) {
        // The icon takes the heading, the travelled path the point type.
        renderer.updateMapPose(new float[]{info.getX(), info.getY(), info.getAngle()});
        renderer.updateRobotPose(new float[]{info.getX(), info.getY(), info.getGridAngle()});
    }

    private void applyCharge(ChargeInfo info) {
        renderer.updatePointPose(new float[]{info.getX(), info.getY(), info.getAngle()});
    }

    private void applyAreaList(boolean isWall, AreaListInfo info) {
        Vector<Integer> ids = new Vector<>();
        Vector<Integer> types = new Vector<>();
        Vector<float[]> points = new Vector<>();
        for (AreaListInfo.AreaInfo area : info.getAreas()) {
            int n = area.getPointCount();
            float[] xs = area.getXs();
            float[] ys = area.getYs();
            float[] pose = new float[n * 2];
            for (int m = 0; m < n; m++) {
                pose[2 * m] = xs[m];
                pose[2 * m + 1] = ys[m];
            }
            ids.add(area.getId());
            types.add(area.getType());
            points.add(pose);
        }
        renderer.updateAreaData(isWall, info.getCount(), ids, types, points);
    }

    private void applyCleanPlan(CleanPlanInfo plan) {
        cleanPlanInfo = plan;
        renderer.updateCleanPlan(plan.getRoomList());
        if (planListener != null) {
            planListener.onPlanMapListChanged(plan.getMapList());
            planListener.onRoomPlanList(plan.getMapHeadId(), plan.getPlanList());
        }
        if (mapStatusListener != null) {
            mapStatusListener.onMapInfos(plan.getMapList());
            mapStatusListener.onRoomCleanPlans(plan.getMapHeadId(), plan.getPlanList());
        }
    }

    private void parseMemoryMaps(byte[] data) {
        ArrayList<MemoryMap> maps = new ArrayList<>();
        try {
            ByteBuffer buf = wrap(data);
            int n = buf.getInt();
            for (int i = 0; i < n; i++) {
                maps.add(new MemoryMap(buf));
            }
        } catch (Exception e) {
            Logger.exception(TAG, "parseMemoryMaps", e);
        }
        if (mapListener != null) {
            mapListener.onMemoryMapList(maps);
        }
        if (mapStatusListener != null) {
            mapStatusListener.onMemoryMaps(maps);
        }
    }

    // ---------------------------------------------------------------- state

    /** The current map, or null before the first map head arrives. */
    public MapHeadInfo getGlobalMap() {
        return mapHeadInfo;
    }

    public MapHeadInfo getMapHeadInfo() {
        return mapHeadInfo;
    }

    /** The raw bytes of the last frame that carried a map head. */
    public byte[] getGlobalData() {
        return globalData;
    }

    public byte[] getMapData() {
        return globalData;
    }

    public CleanPlanInfo getCleanPlanInfo() {
        return cleanPlanInfo;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public int getMapId() {
        return mapHeadId;
    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    public int getPatrolId() {
        return mapHeadId;
    }

    /** 1 while a finger is on the map. */
    public int getLockState() {
        return view == null ? 0 : view.getEventMode();
    }

    public boolean hasMap() {
        return renderer != null && renderer.isMapReady();
    }

    public int getCleanMode() {
        return cleanMode;
    }

    // ---------------------------------------------------------------- modes and editing

    public void setCleanMode(int mode, boolean isEdit) {
        Logger.info(TAG, "setCleanMode : " + mode + ", isEdit : " + isEdit);
        this.cleanMode = mode;
        this.isEdit = isEdit;
        if (view != null) {
            view.setCleanMode(mode, isEdit);
        }
    }

    public void setMode(int mode, boolean isEdit) {
        setCleanMode(mode, isEdit);
    }

    public void setMapMode(int mode, boolean isEdit) {
        setCleanMode(mode, isEdit);
    }

    public void setFlag(int mode, boolean isEdit) {
        setCleanMode(mode, isEdit);
    }

    public void setEditMode(boolean edit) {
        if (renderer != null) {
            renderer.setAreaEdit(edit);
            view.requestRender();
        }
    }

    public int getAreaCount(boolean isEdit) {
        return renderer == null ? 0 : renderer.countAreas(isEdit);
    }

    /** The walls or areas being edited: entries {id, type, n, x0, y0, ...} in metres. */
    public Vector<float[]> getWallData() {
        if (renderer == null) {
            return null;
        }
        renderer.deselectAll();
        view.requestRender();
        return renderer.getAreaVectors();
    }

    public boolean hasUnsavedChanges() {
        return renderer != null && renderer.hasSelectableArea();
    }

    /** Adds an area (a rectangle) in the first free slot; returns the count before adding. */
    public int addArea(boolean isEdit) {
        return addShape(isEdit, 1);
    }

    /** Adds a wall (type 1 rectangle, 2 line) in the first free slot; returns the count before adding. */
    public int addWall(boolean isEdit, int type) {
        return addShape(isEdit, type);
    }

    private int addShape(boolean isEdit, int type) {
        if (renderer == null) {
            return 0;
        }
        int count = renderer.countAreas(isEdit);
        if (count < 10) {
            renderer.addAreaRect(isEdit, type);
            renderer.setAreaEdit(true);
            view.requestRender();
        }
        return count;
    }

    public void setAreaData(boolean isWall, int count, Vector<Integer> ids, Vector<Integer> types, Vector<float[]> points) {
        if (renderer != null) {
            renderer.updateAreaData(isWall, count, ids, types, points);
            view.requestRender();
        }
    }

    /** Drops the spot target. */
    public void clearPath() {
        if (renderer != null) {
            renderer.lockAndClear();
            view.requestRender();
        }
    }

    /** Drops all clean areas. */
    public void clearEditData() {
        if (renderer != null) {
            renderer.clearAllAreas();
            view.requestRender();
        }
    }

    /** Puts the edited walls or areas back as the robot holds them. */
    public void resetEdit() {
        if (renderer != null) {
            renderer.restoreAreas();
            view.requestRender();
        }
    }

    /** The spot target in metres {x, y, angle}, or null when none is set. */
    public float[] getSpotPoint() {
        return renderer == null ? null : renderer.getNavigationPose();
    }

    public float[] getPatrolPoint() {
        return getSpotPoint();
    }

    public List<NavigationMap> getPatrolList() {
        return renderer == null ? null : renderer.getPatrolPoints();
    }

    public int getPatrolListSize() {
        return renderer == null ? 0 : renderer.countValidPatrol();
    }

    public void setPatrolList(List<PatrolInfo> list) {
        if (renderer != null) {
            renderer.setCleanMode(cleanMode);
            renderer.updatePatrolPose(list);
            view.requestRender();
        }
    }

    // ---------------------------------------------------------------- rooms

    public void setRoomSelectable(boolean selectable) {
        if (renderer != null) {
            renderer.setIsSelectRoom(selectable);
            view.setRoomSelectable(selectable);
        }
    }

    public void setRoomDisplay(boolean display) {
        if (renderer != null && !display) {
            renderer.deselectAllRooms();
            view.requestRender();
        }
    }

    public void clearRoomSelection() {
        if (renderer != null) {
            renderer.resetSelectRoom();
            view.requestRender();
        }
    }

    public void setPlanName(String name) {
        if (renderer != null) {
            renderer.setRoomName(name);
            view.requestRender();
        }
    }

    /** A view point in map metres. */
    public float[] screenToMap(float x, float y) {
        return renderer == null ? null : renderer.viewToMapPoint(x, y);
    }

    /** A map point (metres) in view pixels. */
    public float[] mapToScreen(float x, float y) {
        return renderer == null ? null : renderer.worldPointToView(x, y);
    }

    // ---------------------------------------------------------------- view

    public void locateRobot() {
        if (view != null) {
            view.relocate();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void reset() {
        if (renderer != null) {
            renderer.clearAllAreas();
            renderer.resetMap();
            view.requestRender();
        }
    }

    public void destroy() {
        if (renderer != null) {
            renderer.releaseResources();
        }
        planListener = null;
        mapListener = null;
        mapEventListener = null;
        mapStatusListener = null;
        mapDataListener = null;
        mapCallback = null;
    }

    public void release() {
        destroy();
    }
}
