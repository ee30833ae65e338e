/*
 * Connects raw robot map messages to a MapView. attachTo creates the view once and places it in a
 * container, and queueCommand wraps each message in a ParseTask on the view's event queue.
 * Commands 4015 and 4016 carry an encoded global record whose leading int mask selects which
 * sections follow. Those sections are read in a fixed order from one shared ByteBuffer, and the
 * map head's id filters most of the later ones. Other public methods forward to the view, several
 * without a null check, so they need attachTo first. The final block repeats them under alias
 * names.
 */
package com.mivevo.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.mivevo.bean.AreaInfo;
import com.mivevo.bean.AreaListInfo;
import com.mivevo.bean.ChargeInfo;
import com.mivevo.bean.HistoryHeadInfo;
import com.mivevo.bean.MapHeadInfo;
import com.mivevo.bean.PatrolInfo;
import com.mivevo.bean.PatrolListInfo;
import com.mivevo.bean.PositionInfo;
import com.mivevo.bean.RobotPoseInfo;
import com.mivevo.bean.StatusInfo;
import com.mivevo.log.Logger;
import com.mivevo.model.PoseLayer;
import com.mivevo.view.MapDataParseListener;
import com.mivevo.view.MapView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Vector;

/**
 * Description: Map Manage
 */
public class RobotMapManager {
    private static final String TAG = "b";
    /**
     * Package-private so ParseTask can read it. It is null until attachTo, and queueCommand drops
     * commands while it is null.
     */
    MapView view;
    /**
     * Stays -1 until a record with a map head arrives. Charge, pose, spot, wall, area and history
     * sections with a different id are ignored.
     */
    private int mapHeadId = -1;
    private int historyCount;

    /**
     * Replaced on every global record: a new StatusInfo when mask bit 0x1 is set, otherwise null.
     */
    private StatusInfo statusInfo;
    private MapListener parseListener;
    private StatusListener statusListener;
    /**
     * Set by pause and cleared by resume or command 4015; it only suppresses 4017 pose updates.
     */
    private boolean paused;
    /**
     * Holds the encoded input of the last record that decoded to a non-null result, not the
     * decoded bytes.
     */
    private byte[] rawData;

    public interface StatusListener {

    };

    /**
     * Called first in parseGlobalInfo, with the buffer positioned just after the mask.
     */
    private void parseStatusInfo(int mask, ByteBuffer buf) {
        if ((mask & 1) > 0) {
            StatusInfo info = new StatusInfo(buf);
            Logger.logInfo(TAG, "StatusInfo -> " + info);
            statusInfo = info;
        } else {
            statusInfo = null;
        }

    }

    /**
     * Mask bit 0x10. The section is built from the shared buffer before the id check, and its
     * areas reach updateArea with areaMode true, while the 0x20 area list uses false.
     */
    private void parseWallList(int mask, ByteBuffer buf) {
        if ((mask & 0x10) > 0) {
            AreaListInfo info = new AreaListInfo(buf);
            Logger.logInfo(TAG, "WallListInfo -> "+ info);
            if (mapHeadId != info.getMapHeadId() ) {
                return;
            }
            parseAreaInfo(true, info);
        }
    }

    /**
     * Counts the view's patrol points for the given flag, or returns 0 without a view.
     */
    public int queryStatus(boolean clean) {
        if (view !=  null) {
            return view.countPatrolPoints(clean);
        }
        return 0;
    }

    public void setAreaEditMode(boolean isEditMode) {
        if (view != null) {
            view.setAreaEdit(isEditMode);
        }
    }
    public void setAreaVisible(boolean visible) {
        if (view != null) {
            view.setShowArea(visible);
        }
    }

    public int getEventMode() {
        return view.getEventMode();
    }

    public MapView getView() {
        return view;
    }
    public interface MapListener {

    }

    public int getMapHeadId() {
        return mapHeadId;
    }

    public float[] getPatrolPose() {
        return view.getSettingPatrolPose();
    }

    /**
     * Reports whether the view's patrol is running, or false without a view.
     */
    public boolean isAreaEditing() {
        if (view != null) {
            return view.isPatrolRunning();
        }
        return false;
    }

    /**
     * Reports the view's area selection, which parseMapHead and commands 4017 and 4019 also
     * consult.
     */
    public boolean isShowArea() {
        if (view != null) {
            return view.isAreaSelected();
        }
        return false;
    }


    /**
     * Calls release on the view, and the manager keeps using the same view reference afterwards.
     */
    public void refreshView() {
        if (view != null) {
            view.release();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }


    public void release() {
    }

    /**
     * Calls relocate on the view without a null check.
     */
    public void stopRendering() {
        view.relocate();
    }

    public void resetMap() {
        Logger.logInfo(TAG, "resetMap");
        if (view != null) {
            view.resetMap();
        }
    }

    public void clearMap() {
        if (view != null) {
            view.resetEdit();
        }
    }

    public float[] getNavigationPose() {
        return view.getSettingNavigationPose();
    }

    /**
     * Mask bit 0x8; moves the charge marker only for the current map id.
     */
    private void parseChargeInfo(int mask, ByteBuffer buf) {
        if ((mask & 8) > 0) {
            ChargeInfo info = new ChargeInfo(buf);
            Logger.logInfo(TAG, "RobotChargeInfo -> "+ info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            view.updateChargePosition(info);
        }
    }

    /**
     * Mask bit 0x80; moves the robot marker only for the current map id.
     */
    private void parsePoseInfo(int mask, ByteBuffer buf) {
        if ((mask & 0x80) > 0) {
            RobotPoseInfo info = new RobotPoseInfo(buf);
            Logger.logInfo(TAG, "RobotPoseInfo -> " + info);
            if (mapHeadId !=  info.getMapHeadId() ) {
                return;
            }
            view.updateRobotPosition(info);
        }
    }

    private void parseSpotInfo(int mask, ByteBuffer buf) {
        if ((mask & 0x40) > 0) {
            PositionInfo info = new PositionInfo(buf);
            Logger.logInfo(TAG, "SpotInfo -> "+ info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            view.updateNavigationTarget(info);
        }
    }

    public void setRobotPoseListener(StatusListener listener) {
        statusListener = listener;
    }

    public void setViewMode(boolean enterPlanMode, int alpha) {
        if (view != null) {
            view.setPlanMode(enterPlanMode, alpha);
        }
    }

    public Vector<float[]> getAreaData() {
        return view.getAreaData();
    }

    public byte[] getRawData() {
        return rawData;
    }

    /**
     * Mask bit 0x2. mapHeadId is set before the later sections of the same record are checked, so
     * they are compared against this new map. For example, mask 0x82 clears statusInfo, loads this
     * grid, and then applies the pose section only if its id equals the new head id. If the view
     * still reports an area selected after loading, area display is switched back on.
     */
    private void parseMapHead(int mask, ByteBuffer buf) {
        if ((mask & 2) > 0) {
            MapHeadInfo info = new MapHeadInfo(buf);
            Logger.logInfo(TAG, "MapHeadInfo -> "+ info);
            mapHeadId = info.getMapHeadId();
            int w = info.getSizeX();
            int h = info.getSizeY();
            float maxX = info.getMaxX();
            float maxY = info.getMaxY();
            float minX = info.getMinX();
            float minY = info.getMinY();
            float resolution = info.getResolution();
            byte[] mapByte = info.getMap();
            view.loadMap(w,h,maxX,maxY,minX, minY, resolution,mapByte);
            if (isShowArea()) {
                setAreaVisible(true);
            }
        }
    }


    /**
     * Mask bit 0x8000; unlike the other sections, it has no map id check.
     */
    private void parsePatrolList(int mask, ByteBuffer buf) {
        if ((mask & 0x8000) > 0) {
            PatrolListInfo info = new PatrolListInfo(buf);
            Logger.logInfo(TAG, "parsePatrol list -> " + info.getPatrolPoints());
            List<PatrolInfo> points = info.getPatrolPoints();
            view.updatePatrolPose(points);
        }
    }

    public void setMapListener(MapListener listener) {
        parseListener = listener;
    }

    public void setRobotPoseDetectListener(MapView.RobotPoseDetectListener listener) {
        if (view != null) {
            view.setRobotPoseDetectListener(listener);
        }
    }

    public void startRender() {
        if (view != null) {
            view.clearCleanedArea();
        }
    }

    public List<PoseLayer> getPatrolList() {
        if (view != null) {
            return view.getPatrolList();
        }
        return null;
    }

    public int getPatrolListSize() {
        if (view != null) {
            return view.getPatrolListSize();
        }
        return 0;
    }

    /**
     * Mask bit 0x4, parsed before charge info. For the current map id, it sets the view's virtual
     * walls from the history points and stores the count.
     */
    private void parseHistoryHead(int mask, ByteBuffer buf) {
        if ((mask & 4) > 0) {
            HistoryHeadInfo info = new HistoryHeadInfo(buf);
            Logger.logInfo(TAG, "HistoryHeadInfo -> "+info);
            if (mapHeadId!= info.getMapHeadId()) {
                return;
            }
            List<AreaInfo> list = info.getPoints();
            view.setVirtualWalls(list);
            historyCount = info.getCount();
        }
    }

    public void setSpotDetectListener(MapView.SpotDetectListener listener) {
        if (view != null) {
            view.setSpotDetectListener(listener);
        }
    }

    public void setMapDataListener(MapDataParseListener listener) {
        if (view != null) {
            view.setMapDataParseListener(listener);
        }
    }

    /**
     * Creates the view once and reuses it. The container is emptied first, but addView rejects a
     * child that still has a parent, so moving to another container needs the view detached from
     * the old one.
     */
    public void attachTo(Context ctx, FrameLayout container) {
        if (view == null) {
            view = new MapView(ctx);
        }
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
        container.addView(view);
    }

    /**
     * ParseTask keeps a reference to the data array and parses it later on the view's queue, so
     * the caller must not change the array after queueing.
     */
    public void queueCommand(int cmd, byte[] data) {
    if (view == null) {
        return;
    }
        view.queueEvent(new ParseTask(this, cmd, data));
    }

    public void setBackground(Drawable bg) {
        if (view != null) {
            view.setBackground(bg);
        }
    }

    public void setFlag(int w, boolean flag) {
        if (view != null) {
            view.setCleanModeEdit(w,flag);
        }
    }

    public void start() {
        if (view != null) {
            view.clearAll();
        }
    }

    public void updateArea(boolean areaMode, int areaCount, Vector<Integer> ids, Vector<Integer> pIds, Vector<float[]> planPatrolPoint) {
        if (view != null) {
            view.setPlanPatrolPoints(areaMode, areaCount, ids, pIds, planPatrolPoint);
        }
    }
    /**
     * Below 10 points, the view enters plan mode with alpha 1 and area edit mode; otherwise only
     * the count is returned. For example, 3 points switches modes and returns 3, while 12 returns
     * 12 with no change.
     */
    public int syncArea(boolean registerData) {
        if (view == null) {
            return 0;
        }
        int ret = view.countPatrolPoints(registerData);
        if (ret < 10) {
            setViewMode(registerData, 1);
            setAreaEditMode(true);
        }
        return ret;
    }

    /**
     * Same as syncArea, but uses the caller's alpha.
     */
    public int syncAreaWith(boolean registerData, int alpha) {
        if (view == null) {
            return 0;
        }
        int ret = view.countPatrolPoints(registerData);
        if (ret < 10) {
            setViewMode(registerData, alpha);
            setAreaEditMode(true);
        }
        return ret;
    }
    final void dispatchCmd(int cmd, byte[] data, MapView localView) {
        Logger.logDebug(TAG,"parseCMDMsg:"
                + " cmd = " + cmd + "   , bytes.length = " + data.length);
        switch (cmd) {
            // 4015 clears paused and then falls through to the same global parse as 4016.
            case 4015:
                paused = false;
                // falls through
            case 4016:
                try {
                    parseGlobalInfo(data);
                } catch (OutOfMemoryError e) {
                    Logger.logError(TAG, "parseGlobalInfo : " + e);
                }
                break;
            case 4017:
                // Pose updates are skipped while paused or when no area is selected.
                if (!localView.isAreaSelected() || paused) {
                    break;
                }
                // Copies the data into a direct native-order buffer and rewinds to 0 so
                // RobotPoseInfo reads from the first byte.
                ByteBuffer buf = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
                ((Buffer) buf.put(data)).position(0);
                RobotPoseInfo info = new RobotPoseInfo(buf);
                localView.updateRobotPose(info);
                break;
            case 4019:
                // Charge bytes go to the view undecoded, and only while an area is selected; other
                // codes are ignored.
                if(!localView.isAreaSelected()) {
                    break;
                }
                localView.updateChargeBytes(data);
                break;
            default:
                break;
        }
    }

    public void parseGlobalInfo(byte[] data) {
        byte[] buff = null;
        try {
            buff = GlobalInfoDecoder.decode(data);
        } catch (Exception e) {
            Logger.logException(TAG, "parseGlobalInfo OutOfMemoryError", e);
            return;
        }
        // A decode failure or a null result returns before rawData or the view changes.
        if (buff == null) {
            return;
        }
        rawData = data;
        Logger.logInfo(TAG, "parseGlobalInfo bytes.length = " + buff.length);
        ByteBuffer buf = ByteBuffer.allocateDirect(buff.length).order(ByteOrder.nativeOrder());
        ((Buffer) buf.put(buff)).position(0);
        // The mask is the first 4 decoded bytes, read in native byte order.
        int mask = buf.getInt();
        Logger.logDebug(TAG, "parseGlobalInfo mask : " + mask);
        try {
            parseStatusInfo(mask, buf);
            parseMapHead(mask, buf);
            parseHistoryHead(mask, buf);
            parseChargeInfo(mask, buf);
            parseWallList(mask, buf);
            parseAreaList(mask, buf);
            parseSpotInfo(mask, buf);
            parsePoseInfo(mask, buf);
            parsePatrolList(mask, buf);
        } catch (Exception e) {
            Logger.logException(TAG, "parseGlobalInfo Exception", e);
        }
        view.requestRender();
    }


    /**
     * Mask bit 0x20, read after the wall list; its areas reach updateArea with areaMode false.
     */
    private void parseAreaList(int mask, ByteBuffer buf) {
        if ((mask & 0x20) > 0) {
            AreaListInfo info = new AreaListInfo(buf);
            Logger.logInfo(TAG, "AreaListInfo -> "+info);
            if (mapHeadId != info.getMapHeadId()) {
                return;
            }
            parseAreaInfo(false, info);
        }
    }

    /**
     * Interleaves each area's xs and ys into one array as x0, y0, x1, y1 and so on, so 3 points
     * give 6 floats. xs and ys must hold at least pointCount entries. Ids, types and poses keep
     * list order, and the count passed on is the header's count, not the list size.
     */
    private void parseAreaInfo(boolean syncLiDAR, AreaListInfo info) {
        final int count = info.getCount();
        List<AreaListInfo.AreaInfo> planAreas = info.getAreas();

        Vector<Integer> areaIds = new Vector<>();
        Vector<Integer> areaTypes = new Vector<>();
        Vector<float[]> planAreaPoses = new Vector<>();

        for (AreaListInfo.AreaInfo i : planAreas) {
            int areaId = i.getId();
            int areaType = i.getType();
            int length = i.getPointCount();
            float[] x = i.getXs();
            float[] y = i.getYs();
            float[] pose = new float[length * 2];
            for (int m = 0 ; m < length; m++) {
                pose[2 * m] = x[m];
                pose[2 * m + 1] = y[m];
            }
            areaIds.add(areaId);
            areaTypes.add(areaType);
            planAreaPoses.add(pose);
        }
        updateArea(syncLiDAR, count, areaIds, areaTypes, planAreaPoses);
    }

    public void setPatrolList(List<PatrolInfo> list) {
        if (view != null) {
            view.updatePlanPatrolPose(list);
        }
    }

    // The screens call these members under the names below.
    public void setStatusListener(StatusListener listener) {
        setRobotPoseListener(listener);
    }

    public byte[] getMapInfo() {
        return getRawData();
    }

    public byte[] getMapData() {
        return getRawData();
    }

    public int getEditState() {
        return getEventMode();
    }

    public int getAreaCount(boolean clean) {
        return queryStatus(clean);
    }

    public Vector<float[]> getEditList() {
        return getAreaData();
    }

    public int getMapId() {
        return getMapHeadId();
    }

    public void setTouchCallback(MapView.RobotPoseDetectListener listener) {
        setRobotPoseDetectListener(listener);
    }

    public void setTouchCallback(MapView.SpotDetectListener listener) {
        setSpotDetectListener(listener);
    }

    public boolean isModified() {
        return isAreaEditing();
    }

    /**
     * Calls relocate on the view, with no null check.
     */
    public void centerOnRobot() {
        stopRendering();
    }

    public void clear() {
        resetMap();
    }

    public void clearEdit() {
        clearMap();
    }

    public int addArea(boolean registerData) {
        return syncArea(registerData);
    }

    public int addWall(boolean registerData, int alpha) {
        return syncAreaWith(registerData, alpha);
    }

    public boolean hasMap() {
        return isShowArea();
    }

    /**
     * Calls clearCleanedArea on the view.
     */
    public void resetPath() {
        startRender();
    }

    /**
     * Calls clearAll on the view.
     */
    public void resetArea() {
        start();
    }

    public float[] getSpotPoint() {
        return getNavigationPose();
    }

    public void setAreaList(boolean areaMode, int areaCount, Vector<Integer> ids, Vector<Integer> pIds, Vector<float[]> points) {
        updateArea(areaMode, areaCount, ids, pIds, points);
    }

    /**
     * setMapMode and setMode both forward to setFlag.
     */
    public void setMapMode(int mode, boolean isEdit) {
        setFlag(mode, isEdit);
    }

    public void setMode(int mode, boolean isEdit) {
        setFlag(mode, isEdit);
    }

    public void setMapDrawable(Drawable bg) {
        setBackground(bg);
    }
}
