/*
 * Shows a robot map in an OpenGL ES 2.0 surface and turns touch gestures into panning, pinch zoom,
 * area editing and point picking. Drawing and hit tests are handed to one MapRenderer. The public
 * update methods push robot, charger, patrol and navigation poses or map data into that renderer
 * and then call requestRender, because the surface redraws only on request. onTouchEvent keeps a
 * small state machine in eventMode (0 idle, 1 one-finger drag, 2 pinch). cleanMode together with
 * isEdit decides whether a drag edits an area or pans the map, and whether a tap picks a point.
 * relocate and animateToPose move the view toward the pose the renderer reports, using
 * PoseAnimation.
 */
package com.mivevo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.mivevo.bean.AreaInfo;
import com.mivevo.bean.ChargeInfo;
import com.mivevo.bean.PatrolInfo;
import com.mivevo.bean.PositionInfo;
import com.mivevo.bean.RobotPoseInfo;
import com.mivevo.log.Logger;
import com.mivevo.model.PoseLayer;
import com.mivevo.render2.MapRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class MapView extends GLSurfaceView implements SurfaceHolder.Callback {
    /**
     * Set true once a two-finger move has zoomed the map; it is static, so every instance shares
     * it.
     */
    public static boolean pinchZoomed;
    /**
     * Set in the constructor to 1.8 / xdpi and used by relocate to turn map offsets into screen
     * translation; at 400 xdpi it is 0.0045. Each new MapView overwrites this shared value.
     */
    public static float screenScale;
    public static int screenHeight;
    public static int screenWidth;
    public static int reserved1;
    public static int reserved2;
    public static int reserved3;
    private MapDataParseListener mapDataParseListener;
    private RobotPoseDetectListener robotPoseDetectListener;
    private SpotDetectListener spotDetectListener;
    private DeleteVWallRectListener deleteVWallRectListener;
    /**
     * Mode code that is also sent to the renderer; in onTouchEvent, 9 and 10 allow dragging an
     * area, 11 and 13 allow tapping a point, and 11 first clears the earlier navigation.
     */
    private int cleanMode;
    /**
     * Gesture state: 0 idle, 1 one-finger drag after ACTION_DOWN, 2 pinch after the second finger
     * goes down.
     */
    public int eventMode = 0;
    private long downTime = 0L;//手指按下时刻
    private long upTime = 0L;//手指放开时刻
    /**
     * Changed only by setCleanModeEdit; it gates all touch editing and makes updatePatrolPose drop
     * incoming lists.
     */
    private boolean isEdit = false;

    /**
     * Package-private so PoseAnimation can set the renderer's translation, zoom and rotation
     * directly.
     */
    MapRenderer renderer;

    /**
     * Previous touch point; it moves to the latest point after each drag step, so pan deltas stay
     * incremental.
     */
    private PointF touchStart;//触控起始点
    private PointF touchMove;

    /**
     * Previous finger positions of a pinch, replaced after each step so each zoom ratio is taken
     * against the last move rather than the gesture start.
     */
    private PointF pinchStart1, pinchStart2;//第一/二手指起始点
    private PointF pinchCurrent1, pinchCurrent2;
    private PointF pinchDown1, pinchDown2;

    private String lastMapId = "";//上次加载的地图ID
    private String lastMapName = "";//上次加载的地图名称

    public MapView(Context context) {
        super(context);
        int red = 231;
        int green = 146;
        int blue = 110;
        setBackgroundColor(Color.rgb(red, green, blue));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenScale = (1.0f / dm.xdpi) * 1.8f;
        Logger.log("CommonView", "dm.xdpi : " + dm.xdpi + ", mScreenResolution : " + screenScale);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        touchStart = new PointF(0, 0);
        touchMove = new PointF(0, 0);
        pinchStart1 = new PointF(0, 0);
        pinchStart2 = new PointF(0, 0);
        pinchCurrent1 = new PointF(0, 0);
        pinchCurrent2 = new PointF(0, 0);
        pinchDown1 = new PointF(0, 0);
        pinchDown2 = new PointF(0, 0);

        int version = 2;
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer; the config asks for 8 bits per colour channel, a 16-bit depth buffer and no
        // stencil.
        setEGLContextClientVersion(version);

        int red1 = 8;
        int green1 = 8;
        int blue1 = 8;
        int alpha = 8;
        int depth = 16;
        int stencil = 0;
        setEGLConfigChooser(red1, green1, blue1, alpha, depth, stencil);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setZOrderOnTop(false);

        renderer = new MapRenderer(context);
        setRenderer(renderer);
        // Forwards to the renderer, so the renderer must already exist at this point.
        setShowArea(false);
        // setRenderMode works only after setRenderer has run; WHEN_DIRTY draws a frame only after
        // requestRender, which is why the mutators below call it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        renderer.resetView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The surface takes the view's size; touch conversions need it before the first frame.
        reserved1 = w;
        reserved2 = h;
        // The larger side of the view, for example 1920 for a 1080 x 1920 view.
        reserved3 = Math.max(w, h);
    }

    /**
     * 点是否在墙体附件
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchOnWall(float x, float y) {
        // Takes map coordinates, as converted in onTouchEvent; a true result starts area editing
        // when no area was hit.
        return renderer.detectPressPoint(x, y);
    }


    /**
     * 获取巡航点List
     */
    public List<PoseLayer> getPatrolList() {
        return renderer.getNavigationPoints();
    }

    /**
     * 获取设置巡航点的数目
     */
    public int getPatrolListSize() {
        int num = renderer.countActivePoints();
        return num;
    }

    /**
     * 获取单导航点坐标
     */
    public float[] getSettingNavigationPose() {
        float[] poses = renderer.getNavigationPose();
        return poses;
    }

    /**
     * 获取设置巡航点坐标
     */
    public float[] getSettingPatrolPose() {
        float[] poses = renderer.getNavigationMatrix();
        return poses;
    }

    public void resetEdit() {
        renderer.restoreArea();
        requestRender();
    }

    public void updatePatrolPose(List<PatrolInfo> list) {
        renderer.setCleanMode(cleanMode);
        Log.e("RobotM/GlobalView", "updatePatrolPose: mIsEdit:" +isEdit);
        // While editing, the incoming list is dropped and the renderer keeps its current points;
        // updatePlanPatrolPose below applies the list regardless.
        if (!isEdit) {
            renderer.updatePatrolPoses(list);
        }
        requestRender();
    }

    public void updatePlanPatrolPose(List<PatrolInfo> list) {
        renderer.setCleanMode(cleanMode);
        Log.e("RobotM/GlobalView", "updatePlanPatrolPose: mIsEdit:" +isEdit);
        renderer.updatePatrolPoses(list);
        requestRender();
    }

    public void updateChargeBytes(byte[] chargeInfoBytes) {
        // Copies the bytes into a direct buffer in the device's native byte order, then rewinds to
        // position 0 so ChargeInfo reads from the first byte.
        ByteBuffer buf = (ByteBuffer.allocateDirect(chargeInfoBytes.length)).order(ByteOrder.nativeOrder());
        ((Buffer) buf.put(chargeInfoBytes)).position(0);
        ChargeInfo chargeInfo = new ChargeInfo(buf);
        updateChargePosition(chargeInfo);
        requestRender();
    }

    public void updateRobotPose(RobotPoseInfo info) {
        updateRobotPosition(info);
        requestRender();
    }

    /**
     * 更新充电座位置
     *
     * @param info
     */
    public void updateChargePosition(ChargeInfo info) {
        Logger.log("RobotM/GlobalView", "updateChargePosition -> RobotChargeInfo : " + info);
        // A null info is logged and then ignored, leaving the renderer unchanged.
        if (info == null)
            return;

        // The renderer receives the pose as x, y, angle.
        float[] pose = new float[]{info.getX(), info.getY(), info.getAngle()};
        renderer.setPathPose(pose);
    }

    /**
     * Requests no redraw itself; updateRobotPose calls it and then redraws.
     */
    public void updateRobotPosition(RobotPoseInfo info) {
        Logger.log("RobotM/GlobalView", "updateRobotPosition -> RobotPoseInfo : " + info);
        float[] pose = new float[]{info.getX(), info.getY(), info.getAngle()};
        renderer.updateRobotPose(pose);
        // the same array is reused for the second pose
        pose[2] = info.getGridAngle();
        renderer.setGridPose(pose);
    }

    public void updateNavigationTarget(PositionInfo info) {
        // The target has no heading, so the third value is 0.
        float[] pose = new float[]{info.getX(), info.getY(),0};
        renderer.updateNavigationPose(pose);
        requestRender();
    }

    public void clearCleanedArea() {
        renderer.clearNavigation();
        requestRender();
    }

    public boolean isPatrolRunning() {
        return renderer.hasEditableArea();
    }

    public void setDeleteVWallRectListener(DeleteVWallRectListener listener) {
        this.deleteVWallRectListener = listener;
    }

    public void setMapDataParseListener(MapDataParseListener listener) {
        mapDataParseListener = listener;
    }

    public void setRobotPoseDetectListener(RobotPoseDetectListener listener) {
        robotPoseDetectListener = listener;
    }

    public void setVirtualWalls(List<AreaInfo> polygons) {
        renderer.setMapData(polygons);
    }

    public void setSpotDetectListener(SpotDetectListener listener) {
        this.spotDetectListener = listener;
    }

    public Vector<float[]> getAreaData() {
        // Clears the edit flags and queues a redraw before building and returning the area data.
        renderer.clearEditFlags();
        requestRender();
        return renderer.buildAreaData();
    }

    public void setCleanMode(int mode) {
        cleanMode = mode;
        renderer.setCleanMode(cleanMode);
        requestRender();
    }


    /**
     * @Title: setCleanModeEdit
     * @Description: 点扫 线扫是否为编辑状态
     */
    public void setCleanModeEdit(int mode, boolean isEdit) {
        Logger.log("RobotM/GlobalView", "setCleanMode : " + mode + ", isEdit : " + isEdit);
        cleanMode = mode;
        this.isEdit = isEdit;
        renderer.setCleanMode(cleanMode);
        renderer.setHighlightEnabled(isEdit);
        renderer.setEditing(false); //  点扫，线扫  默能是没编辑状态，通过手势来改
        requestRender();
    }

    public int getEventMode() {
        return eventMode;
    }

    public boolean isAreaSelected() {
        return renderer.isMapReady();
    }


    public void clearAll() {
        renderer.resetPrimaryAreas();
        requestRender();
    }

    public int countPatrolPoints(boolean coverage) {
        return renderer.countAreas(coverage);
    }


    protected boolean selectAt(float x, float y) {
        // Screen coordinates go to the renderer's touch test; true means the renderer accepted the
        // point, and the redraw shows whatever it changed.
        boolean touched = this.renderer.onMapTouched(x, y);
        requestRender();
        return touched;
    }

    public void setPlanMode(boolean isCornCoverage, int cornCoverageArg) {
        renderer.addArea(isCornCoverage, cornCoverageArg);
        requestRender();
    }

    public void setPlanPatrolPoints(boolean isCornCoverage, int cornCoverageArg, Vector<Integer> polygons,
                                    Vector<Integer> borderPolygons, Vector<float[]> plamPoints) {
        renderer.updateAreas(isCornCoverage, cornCoverageArg, polygons, borderPolygons, plamPoints);
        requestRender();
    }


    /**
     * 设置区域编辑状态
     *
     * @param isEdit
     */
    public void setAreaEdit(boolean isEdit) {
        renderer.setEditing(isEdit);
        requestRender();
    }

    public void loadMap(int height, int width,
                        float originX, float originY, float originZ, float resolution,
                        float k, byte[] mapData) {
        renderer.updateMap(height, width, originX, originY, originZ, resolution, k, mapData);
    }

    public void relocate() {
        Logger.log("RobotM/GlobalView", "reLocation start");
        float[] pose = renderer.getRobotPose();
        // With no pose, the zero fallback makes both divisions below give infinity, which the
        // clamp turns into the maximum zoom of 5.5 at offset 0.
        if (pose == null) {
            pose = new float[]{0, 0, 0, 0};
        }
        Logger.log("RobotM/GlobalView", "reLocation -> pose : " + Arrays.toString(pose));


        // Zoom is 1.236 divided by pose[2] and by pose[3], taking the smaller result; 0.5 and 0.2
        // give min(2.472, 6.18) = 2.472, which is then kept within the 0.5 to 5.5 range scaleMap
        // also uses.
        float sacle_x = 1.236f / pose[2];
        float sacle_y = 1.236f / pose[3];
        float scale = sacle_x < sacle_y ? sacle_x : sacle_y;
        if(scale > 5.5f)
            scale = 5.5f;
        if(scale < 0.5f)
            scale = 0.5f;
        // The map offset is scaled by the zoom and divided by screenScale, then passed negated as
        // the target translation; pose[0] = 1.0 at zoom 2.472 with screenScale 0.0045 gives about
        // 549.
        float pX = (pose[0] * scale) / screenScale;
        float pY = (pose[1] * scale) / screenScale;
        Logger.log("RobotM/GlobalView", "targetX : " + pX + ", targetY : " + pY);
        animateToPose(-pX, -pY, scale);
    }

    public void animateToPose(final float targetX, final float targetY, final float targetZoom) {

        float x0 = renderer.getTranslateX();
        float y0 = renderer.getTranslateY();
        float zoom0 = renderer.getZoom();
        float rot0 = renderer.getRotation();

        Logger.log("RobotM/GlobalView", "reLocation -> X : " + x0 + ", Y : " + y0);

        // Exact float equality: there is nothing to animate when translation and zoom already
        // match and rotation is 0.
        if (x0 == targetX && y0 == targetY && zoom0 == targetZoom && rot0 == 0)
            return;

        // PoseAnimation takes the target before the current value for X, Y and zoom, then the
        // current rotation, which it eases to 0.
        Animation anim = new PoseAnimation(this, targetX, x0, targetY, y0, targetZoom, zoom0, rot0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(350);
        anim.setRepeatCount(0);
        // Runs for 350 ms with ease-in-out; fill-after keeps the final transformation applied once
        // the animation ends.
        anim.setFillAfter(true);

        this.startAnimation(anim);
    }

    /**
     * 记录当前触屏动作并调用相关函数
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The action is not masked, so the pointer index stays in the code. ACTION_POINTER_2_DOWN
        // matches only the second finger going down; a third finger or ACTION_CANCEL lands in
        // default and resets eventMode.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventMode = 1;
                touchStart.set(e.getX(), e.getY());
                downTime = e.getEventTime();
                Logger.log("RobotM/GlobalView", "mIsEdit : " + isEdit);


                // Applies only in edit mode, with one finger, in modes 9 and 10. A hit on an area,
                // or near a wall, switches the renderer into editing; anything else switches it
                // off, so the drag pans instead.
                if (isEdit && e.getPointerCount() == 1) {
                    float[] xy = this.renderer.toMapCoordinates(e.getX(), e.getY());
                    if (cleanMode == 10 || cleanMode == 9) {
                        int inInCircle = this.renderer.selectAreaAt(xy[0], xy[1]);
                        Logger.log("RobotM/GlobalView", "inInCircle : " + inInCircle);
                        //选中这个指定编号的多边形。
                        if (inInCircle > -1) {
                            this.renderer.setEditing(true);
                        } else {
                            if (isTouchOnWall(xy[0], xy[1])) {
                                this.renderer.setEditing(true);
                            } else {
                                this.renderer.setEditing(false);
                            }
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (eventMode == 1) {
                    if (e.getPointerCount() == 1) {
                        // Each step compares the new point with touchStart and then moves
                        // touchStart to it; a drag from (100,200) to (130,200) pans translateX by
                        // 10.
                        touchMove.set(e.getX(), e.getY());
                        // In editing, the renderer gets the previous and current points converted
                        // to map coordinates.
                        if ((cleanMode == 9 || cleanMode == 10) && isEdit && this.renderer.isEditing()) {
                            float[] p = this.renderer.toMapCoordinates(touchStart.x, touchStart.y);
                            float[] p2 = this.renderer.toMapCoordinates(touchMove.x, touchMove.y);
                            this.renderer.updateSelectedArea(p, p2);
                        } else {
                            //移动手势
                            this.panMap((touchMove.x - touchStart.x), (touchMove.y - touchStart.y));
                        }
                        //把当前点赋给起点
                        touchStart.set(touchMove.x, touchMove.y);
                    }
                } else if (eventMode == 2 && e.getPointerCount() == 2) {
                    //双指缩放手势
                    downTime = 0;
                    // Zeroing downTime just above makes the later ACTION_UP see a press far longer
                    // than 300 ms, so a pinch never counts as a tap.
                    pinchCurrent1.set(e.getX(0), e.getY(0));
                    pinchCurrent2.set(e.getX(1), e.getY(1));


                    float distanceStart = distanceBetween(pinchStart1, pinchStart2);
                    float distanceCurrent = distanceBetween(pinchCurrent1, pinchCurrent2);
                    // Ratio of current to previous finger distance; spreading from 100 to 144 px
                    // gives 1.44, which scaleMap turns into a factor of 1.2.
                    this.scaleMap(distanceCurrent / distanceStart);
                    this.angleBetween(this.pinchStart1, this.pinchStart2);
                    this.angleBetween(this.pinchCurrent1, this.pinchCurrent2);

                    pinchStart1.set(pinchCurrent1.x, pinchCurrent1.y);
                    pinchStart2.set(pinchCurrent2.x, pinchCurrent2.y);
                    pinchZoomed = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                eventMode = 2;
                // Records both the per-step start points and the positions at the moment the
                // second finger landed.
                pinchStart1.set(e.getX(0), e.getY(0));
                pinchStart2.set(e.getX(1), e.getY(1));
                pinchDown1.set(e.getX(0), e.getY(0));
                pinchDown2.set(e.getX(1), e.getY(1));
                break;
            case MotionEvent.ACTION_UP:

                upTime = e.getEventTime();
                // In modes 11 and 13, a single-finger press shorter than 300 ms between down and
                // up, made in edit mode, is a tap that picks a point.
                if (cleanMode == 11 || cleanMode == 13) {
                    if (isEdit) {
                        if ((upTime - downTime) < 300 && e.getPointerCount() == 1) {   // 监测点否合理
                            if (cleanMode == 11)
                                this.renderer.clearNavigation();
                            this.renderer.setCleanMode(cleanMode);
                            if (selectAt(e.getX(), e.getY())) {
                                if (spotDetectListener != null) {
                                    spotDetectListener.onSpotDetected();
                                }
                            }
                        }
                    }
                } else if (cleanMode == 10 && isEdit && this.renderer.isEditing()) {
                    // In mode 10 after an area drag, the renderer checks the robot position and
                    // then the navigation position. Each check that returns true notifies its
                    // listener, if one is set.
                    if (this.renderer.tryEditAreaPose(this.renderer.getRobotPosition())) {    // 监测机器人点
                        if (robotPoseDetectListener != null) {
                            robotPoseDetectListener.onRobotPoseDetected();
                        }
                    }
                    if (this.renderer.setEditAreaPose(this.renderer.getNavigationPosition())) {  // 监测点是否合理
                        if (spotDetectListener != null) {
                            spotDetectListener.onSpotDetected();
                        }
                    }
                }

                // Timers and gesture state reset on every final finger-up, so the next press
                // starts from idle.
                downTime = 0L;
                upTime = 0L;
                eventMode = 0;
                break;
            // The first or the second finger lifting while another stays ends the pinch; the
            // remaining finger does not drag again until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_1_UP:
                eventMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                eventMode = 0;
                break;
            default:
                eventMode = 0;
                break;
        }


        // Every event rebuilds the renderer's matrix and requests a frame; returning true keeps
        // the view receiving the rest of the gesture.
        renderer.initMatrix();
        requestRender();
        return true;
    }


    /**
     * 计算两触点距离
     *
     * @param point1
     * @param point2
     * @return 返回两触点间距
     */
    protected float distanceBetween(PointF point1, PointF point2) {
        // Euclidean distance in pixels; (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(Math.pow(point1.x - point2.x, 2) +
                Math.pow(point1.y - point2.y, 2));
    }

    /****
     * 计算两触点连线与X轴的角度（方向）
     *
     * @param p1
     * @param p2
     * @return
     */
    protected float angleBetween(PointF p1, PointF p2) {
        float x = p1.x - p2.x;
        float y = p1.y - p2.y;

        // Direction from p2 to p1 in degrees. For x > 0, atan gives a value in (-90, 90); for x <
        // 0, 180 is added; a vertical line gives 90 or -90, and identical points give 0. p1 (0,0)
        // and p2 (1,1) give 45 + 180 = 225.
        return (float) (x == 0 ? (y > 0 ? 90 : (y < 0 ? -90 : 0)) :
                (x > 0 ? Math.atan(y / x) * 180 / Math.PI :
                        Math.atan(y / x) * 180 / Math.PI + 180));
    }

    /**
     * 平移地图
     *
     * @param dx
     * @param dy
     */
    protected void panMap(float dx, float dy) {
        // Translation moves by a third of the finger delta, with the vertical delta subtracted
        // rather than added.
        renderer.setTranslateX(renderer.getTranslateX() + dx / 3);
        renderer.setTranslateY(renderer.getTranslateY() - dy / 3);
    }

    /**
     * 缩放地图
     *
     * @param scale
     */
    protected void scaleMap(float scale) {
        if (0.0f != scale) {
            // The zoom changes by the square root of the distance ratio, which damps the pinch,
            // and a zero ratio leaves it unchanged. The result is then clamped to the 0.5 to 5.5
            // range that relocate also uses.
            renderer.setZoom(renderer.getZoom() * (float) Math.sqrt(scale));
        }
        if (renderer.getZoom() > 5.5f)
            renderer.setZoom(5.5f);
        if (renderer.getZoom() < 0.5f)
            renderer.setZoom(0.5f);

    }

    public void setShowArea(boolean show) {
        renderer.setDrawEnabled(show);
    }

    public interface SpotDetectListener {
        void onSpotDetected();
    }

    public interface RobotPoseDetectListener {
        void onRobotPoseDetected();
    }

    public interface DeleteVWallRectListener {

    }

    public void release() {
        // Listeners are cleared before the renderer releases its resources; without a renderer,
        // nothing happens.
        if (renderer != null) {
            setMapDataParseListener(null);
            setRobotPoseDetectListener(null);
            setSpotDetectListener(null);
            setDeleteVWallRectListener(null);
            renderer.release();
        }
    }

    public void resetMap() {
        Logger.log("RobotM/GlobalView", "resetMap");
        // Resets the primary areas before the map itself, then empties the remembered map id and
        // name.
        renderer.resetPrimaryAreas();
        renderer.resetMap();
        lastMapId = "";
        lastMapName = "";
        requestRender();

    }

}
