/*
 * Renders the robot map screen with OpenGL ES 2.0 and turns touches into map edits. The GL thread
 * calls onSurfaceCreated, onSurfaceChanged and onDrawFrame, while UI-side methods push map data,
 * robot and navigation poses, and area or patrol edits into the layer objects; a ReentrantLock
 * guards drawing and many of the update methods. Positions move between world units and view units
 * through the factor screenScale / resolution, and screenToMap inverts the static projectionMatrix
 * built by initMatrix to map touches. Areas and patrol points live in fixed pools of ten slots,
 * where a status or target id of -1 marks a free slot, and cleanMode picks which pool is drawn and
 * edited.
 */
package com.mivevo.render2;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.mivevo.R;
import com.mivevo.view.MapView;
import com.mivevo.bean.AreaInfo;
import com.mivevo.bean.PatrolInfo;
import com.mivevo.log.Logger;
import com.mivevo.util.ShaderLoader;
import com.mivevo.model.BackgroundLayer;
import com.mivevo.model.MapArea;
import com.mivevo.model.MapLayer;
import com.mivevo.model.PathLayer;
import com.mivevo.model.PathLayer2;
import com.mivevo.model.PoseLayer;
import com.mivevo.model.PositionMarkerLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 机器人控制界面公用Renderer
 */
public class MapRenderer implements GLSurfaceView.Renderer {

    /**
     * Used for raw shader resources in initProgram and handed to every layer object created in the
     * constructor.
     */
    private Context context;
    /**
     * Set in onSurfaceChanged from the surface size; they stay 0 until the first surface change.
     */
    protected int viewWidth;
    protected int viewHeight;
    public static final String TAG = "a";
    //投影矩阵
    public static float[] projectionMatrix;

    /**
     * shader资源
     */
    private static final int vertexShaderRes = R.raw.map_vertex;
    private static final int fragmentShaderRes = R.raw.map_fragment;

    //////////////////////////// 程序相关 ///////////////////////////////	
    private int programId;
    //渲染锁
    private ReentrantLock renderLock;

    //////////////////////////// 顶点相关 ///////////////////////////////	
    private int aPositionLoc;//顶点
    /**
     * The attribute and uniform handles below are looked up once in initProgram and passed to
     * every layer's draw call, so they are only valid after onSurfaceCreated has run on the GL
     * thread.
     */
    private int aCoordinateLoc;//纹理
    private int aColorLoc;//颜色
    private int aPointSizeLoc;//点大小
    /**
     * Fetched as a uniform location despite its prefix; onDrawFrame uploads mvpMatrix through it.
     */
    private int aMatrixLoc;//变换矩阵

    //////////////////////////// 位置与手势 ///////////////////////////////	
    private float zoom = 1.6f;
    /**
     * Translation is stored in screen units and multiplied by MapView.screenScale in initMatrix.
     */
    private float translateX = 0f;//平移的X
    private float translateY = 0f;//平移的Y
    private float rotation = 0f;//旋转
    /**
     * Used as the x and y of the rotation axis in initMatrix; at (0, 0) the axis is the z axis, so
     * the map turns in its own plane.
     */
    private PointF pivot = new PointF(0, 0);//旋转轴

    //////////////////////////// 地图数据 ///////////////////////////////	
    private float resolution = 0.05f;//地图的分辨率

    //////////////////////////// 位置 ///////////////////////////////	
    private float[] robotPosition;//机器人位置
    /**
     * Holds the navigation target in view units: onMapTouched stores map coordinates here
     * directly, and updateNavigationPose scales world coordinates by screenScale / resolution.
     */
    private float[] navPosition;//导航位置
    //////////////////////////// 组件 ///////////////////////////////	
    private MapLayer mapLayer;//显示地图
    private BackgroundLayer backgroundLayer;//背景层
    private PathLayer2 gridLayer;
    private PathLayer pathLayer;
    private PoseLayer navigationLayer;
    private PositionMarkerLayer robotLayer;//显示机器人
    /**
     * Each of the three pools below holds exactly ten slots created in the constructor; entries
     * are never added or removed later, only switched between free (status or target id -1) and in
     * use.
     */
    private List<MapArea> primaryAreas; //默认区域
    private List<MapArea> editAreas; //编辑的区域
    private List<PoseLayer> navigationPoints; //巡航点

    //////////////////////////// 矩阵 ///////////////////////////////	
    //视图矩阵
    private float[] mvpMatrix;

    //////////////////////////// 标识 ///////////////////////////////	
    private boolean highlightEnabled = false;
    /**
     * Chooses what is drawn and edited: 9 uses primaryAreas, any other value uses editAreas, 10
     * and 11 show the navigation layer, and 13 switches touches to patrol-point editing.
     */
    private int cleanMode; //清扫模式
    private boolean editing = false;
    /**
     * Small offset added to both coordinates of a new area by computePulsedSpot; clearAreaList
     * puts it back to 0.
     */
    private float pulsePhase = 0;
    private boolean drawEnabled = false;
    private MapArea selectedArea;
    private PoseLayer selectedPose;

    /**
     * Raw, un-nudged map point from the last computePulsedSpot call, compared against the next
     * one.
     */
    private float[] lastSpot = new float[2];//上一次的点填入地图坐标
    /**
     * Length of the longer surface side, published statically in onSurfaceChanged.
     */
    public static int viewSize;


    /**
     * Builds all layer objects without any GL calls; their GL resources are created later in
     * onSurfaceCreated. renderLock must be assigned before initMatrix, which locks it. Every pool
     * slot gets its index (or mode, for poses) equal to its position 0 to 9.
     */
    public MapRenderer(Context context) {
        this.context = context;
        this.robotPosition = new float[2];
        this.navPosition = new float[2];
        this.mvpMatrix = new float[4 * 4];
        renderLock = new ReentrantLock();
        initMatrix();
        //初始化组件
        this.mapLayer = new MapLayer(context);
        this.gridLayer = new PathLayer2(context);
        this.robotLayer = new PositionMarkerLayer(context);
        this.pathLayer = new PathLayer(context);
        this.navigationLayer = new PoseLayer(context);
        this.backgroundLayer = new BackgroundLayer(context);
        this.primaryAreas = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            MapArea area = new MapArea(context);
            area.setIndex(i);
            primaryAreas.add(area);
        }
        this.editAreas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MapArea mapArea = new MapArea(context);
            mapArea.setIndex(i);
            editAreas.add(mapArea);
        }
        this.navigationPoints = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PoseLayer poseLayer = new PoseLayer(context);
            poseLayer.setMode(i);
            navigationPoints.add(poseLayer);
        }
    }

    /**
     * Returns true when the map point lies inside any occupied edit area's bounding box widened by
     * 0.2 world units. For example, with resolution 0.05 the margin is 0.2 * screenScale / 0.05 =
     * 4 * screenScale view units.
     */
    private boolean isInEditArea(float localX, float localY) {
        for (MapArea area : editAreas) {
            if (area.getStatus() == -1) {
                continue;
            }
            float threshold = 0.2f * MapView.screenScale / resolution;
            // Vertex indices 0 and 4 are used as the low and high x bounds, and 5 and 1 as the low
            // and high y bounds, so the test assumes the rectangle's first and third corners are
            // opposite.
            float[] poly = area.getVertices();
            if (localX >= poly[0] - threshold && localX <= poly[4] + threshold) {
                if (localY <= poly[1] + threshold && localY >= poly[5] - threshold) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must run with a current GL context, which is why onSurfaceCreated calls it; the looked-up
     * handles are reused every frame by this renderer and its layers.
     */
    private void initProgram() {
        this.programId = ShaderLoader.createProgram(this.context.getResources(), vertexShaderRes, fragmentShaderRes);

        aPositionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        aCoordinateLoc = GLES20.glGetAttribLocation(programId, "aCoordinate");
        aColorLoc = GLES20.glGetAttribLocation(programId, "aColor");
        aPointSizeLoc = GLES20.glGetUniformLocation(programId, "aPointSize");
        aMatrixLoc = GLES20.glGetUniformLocation(programId, "aMatrix");
    }

    /**
     * Returns the map point under (reserved1/2, reserved2/2), nudged when it matches the previous
     * call. This way areas added repeatedly without moving the view do not land on the exact same
     * spot.
     */
    private float[] computePulsedSpot() {
        // Uses the centre of the view; reserved1 and reserved2 hold the width and height written
        // in onSurfaceChanged.
        float centerX = MapView.reserved1 / 2;
        float centerY = MapView.reserved2 / 2;
        float[] point = screenToMap(centerX, centerY);

        // Each repeat of the same raw point adds 0.05 to the offset; after about ten repeats it
        // passes 0.5 and goes back to 0, so a run of added areas steps diagonally and then starts
        // over.
        if (point[0] == lastSpot[0] && point[1] == lastSpot[1]) {
            pulsePhase += 0.05f;
            if (pulsePhase > 0.5f) {
                pulsePhase = 0;
            }
        } else {
            pulsePhase = 0;
        }
        float[] scaledPoint = new float[]{point[0] + pulsePhase, point[1] + pulsePhase};
        // The raw point is stored, not the nudged one, so the next call can still detect that the
        // view did not move.
        lastSpot = point;
        return scaledPoint;
    }

    /******************************************************************************************/
    //////////////////////////// 代理setter和getter ///////////////////////////////
    /******************************************************************************************/

    public void setRotation(float right) {
        // Only stored; the projection picks up this value, like the zoom and translation set
        // below, on the next initMatrix call.
        this.rotation = right;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }


    /**
     * Restores the default zoom and translation and rebuilds the matrix; rotation is kept as it
     * is.
     */
    public void resetView() {
        this.zoom = 1.6f;
        this.translateX = 0;
        this.translateY = 0;
        initMatrix();
    }

    public float getRotation() {
        return this.rotation;
    }

    public boolean isEditing() {
        return this.editing;
    }

    /**
     * Returns the pool list itself, so callers see and change the same ten PoseLayer slots the
     * renderer draws.
     */
    public List<PoseLayer> getNavigationPoints() {
        return this.navigationPoints;
    }

    /**
     * Counts slots with target id 0 whose position is not the pair (1100, 1100), the coordinates
     * that hitNavigationPoint writes into a deleted point.
     */
    public int countActivePoints() {
        int count = 0;
        for (PoseLayer p : navigationPoints) {
            boolean active = (p.getTargetId() == 0) && (p.getPosX() != 1100 || p.getPosY() != 1100);
            if (active) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the field array itself, in view units; it is changed in place by updateRobotPose.
     */
    public float[] getRobotPosition() {
        return this.robotPosition;
    }

    public float getZoom() {
        return this.zoom;
    }

    public float[] getNavigationPose() {
        return navigationLayer.getCurrentPose();
    }

    public float[] getNavigationMatrix() {
        return navigationLayer.getPatrolPoseArray();
    }

    public float[] getNavigationPosition() {
        return this.navPosition;
    }


    /**
     * Draws every layer in a fixed back-to-front order under renderLock: background, map and grid
     * first, then path, robot, areas and poses, with highlighted outlines last so they sit on top.
     */
    @Override
    public void onDrawFrame(GL10 unused) {
        //加锁
        renderLock.lock();
        //清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        //加载全局变换矩阵
        System.arraycopy(projectionMatrix, 0, mvpMatrix, 0, mvpMatrix.length);

        GLES20.glUseProgram(programId);
        //把矩阵传给顶点着色器
        GLES20.glUniformMatrix4fv(aMatrixLoc, 1, false, mvpMatrix, 0);

        //绘制层
        backgroundLayer.draw(aPositionLoc, aCoordinateLoc);

        mapLayer.draw(aPositionLoc, aCoordinateLoc);
        gridLayer.drawPath(aPositionLoc, aPointSizeLoc, zoom);

        // gridLayer sets up its own program in onSurfaceCreated, so after drawPath this renderer's
        // program and matrix are bound again before the following layers are drawn.
        GLES20.glUseProgram(programId);
        //把矩阵传给顶点着色器
        GLES20.glUniformMatrix4fv(aMatrixLoc, 1, false, mvpMatrix, 0);

        pathLayer.draw(aPositionLoc, aCoordinateLoc);

        robotLayer.draw(aPositionLoc, aCoordinateLoc);

        // Edit areas go through drawAreas in every mode; drawAreas itself draws nothing while
        // drawEnabled is false.
        drawAreas(editAreas);

        if (cleanMode == 9 || cleanMode == 10) {
            drawAreas(primaryAreas);
        }
        if (cleanMode == 11 || cleanMode == 10) {
            navigationLayer.draw(aPositionLoc, aCoordinateLoc);
        }
        // In mode 13 every occupied patrol slot is drawn, and the one marked patrolling also gets
        // its trail updated.
        if (cleanMode == 13) {
            for (PoseLayer pose : navigationPoints) {
                if (pose.getTargetId() == -1) continue;
                if (isDrawEnabled()) {
                    pose.draw(aPositionLoc, aCoordinateLoc);
                    if (pose.isPatrolling()) {
                        pose.updateTrail(aPositionLoc, aCoordinateLoc);
                    }
                }
            }
        }

        // With both highlight and drawing switched on, mode 10 outlines the edit areas and mode 9
        // the primary ones.
        if (highlightEnabled && drawEnabled) {
            if (cleanMode == 10) {
                applyAreaTransform(editAreas);
            }
            if (cleanMode == 9) {
                applyAreaTransform(primaryAreas);
            }
        }
        //解锁	    	
        renderLock.unlock();
    }

    /**
     * Publishes the surface size to MapView statics that screenToMap and computePulsedSpot read,
     * then sets a square viewport on the longer side, centred by a negative offset. For example,
     * 1080 x 1920 gives x = (1080 - 1920) / 2 = -420 and a viewport of (-420, 0, 1920, 1920); 1920
     * x 1080 gives (0, -420, 1920, 1920).
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        Log.e("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + viewWidth + "   ,mHeight  " + viewHeight);
        MapView.reserved2 = viewHeight;
        MapView.reserved1 = viewWidth;
        if (viewWidth >= viewHeight) {
            MapView.reserved3 = viewWidth;
            viewSize = viewWidth;
        } else {
            MapView.reserved3 = viewHeight;
            viewSize = viewHeight;
        }

        int x = 0;
        int y = 0;
        Logger.info(TAG, "onSurfaceChanged width : " + width + ", height : " + height);
        //取较长的一边作为正方形视口的边长并居中
        if (width < height) {
            x = (width - height) / 2;
            y = 0;
            width = height;
        } else {
            // No width change is needed here because width is already the longer side.
            y = (height - width) / 2;
            x = 0;
        }

        GLES20.glViewport(x, y, width, width);
    }


    /**
     * Runs on the GL thread once a context exists; this is where the program and all layer
     * buffers, textures and programs are created.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        //加锁
        renderLock.lock();

        Logger.info(TAG, "onSurfaceCreated");
        // Channels are given as 0-255 values divided by 255 because OpenGL expects colour
        // components in the range 0 to 1.
        GLES20.glClearColor(231f / 255.0f, 146.0f / 255.0f, 110.0f / 255.0f, 1.0f);
        this.initProgram();

        gridLayer.initProgram();
        robotLayer.init();
        pathLayer.init();

        navigationLayer.refreshBuffers();
        backgroundLayer.init();
        for (MapArea mapArea : primaryAreas) {
            mapArea.init();
        }
        for (MapArea area : editAreas) {
            area.init();
        }
        for (PoseLayer pose : navigationPoints) {
            pose.refreshBuffers();
        }
        //解锁	    	
        renderLock.unlock();
    }

    /******************************************************************************************/
    //////////////////////////// 代理方法 ///////////////////////////////
    /******************************************************************************************/


    public float getTranslateX() {
        return this.translateX;
    }

    public float getTranslateY() {
        return this.translateY;
    }


    /**
     * Reads the pose under the lock so it is not taken while a frame or map update is in progress.
     */
    public float[] getRobotPose() {
        renderLock.lock();
        float[] poseLoc = mapLayer.getPose();

        renderLock.unlock();
        return poseLoc;
    }

    /**
     * Looks only at the pool cleanMode selects; free slots that were never saved are skipped, and
     * the answer is true as soon as one area reports a change.
     */
    public boolean hasEditableArea() {
        List<MapArea> targets = getActiveAreas(cleanMode);
        for (MapArea area : targets) {
            if (area.getStatus() == -1 && !area.isSaved()) {
                continue;
            }
            if (area.isChanged()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMapReady() {
        return mapLayer.isReady();
    }

    public boolean isDrawEnabled() {
        return this.drawEnabled;
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Releases the map, robot, path and area layers; the grid, background and pose layers are not
     * touched here.
     */
    public void release() {
        if (mapLayer != null) {
            mapLayer.release();
        }
        if (robotLayer != null) {
            robotLayer.release();
        }
        if (pathLayer != null) {
            pathLayer.release();
        }
        if (primaryAreas != null) {
            for (MapArea area : primaryAreas) {
                if (area != null) {
                    area.release();
                }
            }
        }
        if (editAreas != null) {
            for (MapArea area : editAreas) {
                if (area != null) {
                    area.release();
                }
            }
        }
    }


    /**
     * Clears the map, grid path, robot marker and build path under the lock, leaving the area
     * pools and patrol points unchanged.
     */
    public void resetMap() {
        Logger.info(TAG, "resetMap");
        renderLock.lock();
        mapLayer.reset();
        gridLayer.clearPath();
        robotLayer.reset();
        pathLayer.reset();
        renderLock.unlock();
    }

    /**
     * Returns every area of the active pool to its saved state: saved areas with vertices go back
     * to status 0 with their saved corners, and all others become free slots with status -1.
     */
    public void restoreArea() {
        Logger.info(TAG, "restoreArea");
        List<MapArea> targets = getActiveAreas(cleanMode);
        for (MapArea area : targets) {
            area.setEdit(false);
            if (area.isSaved() && area.getSavedVertices() != null) {
                area.setStatus(0);
                // A fresh copy of the saved vertices is passed on, so the saved array itself is
                // not handed to setVertices and updateVertices.
                float[] temp = new float[area.getSavedVertices().length];
                System.arraycopy(area.getSavedVertices(), 0, temp, 0, area.getSavedVertices().length);
                area.setVertices(temp);
                area.updateVertices(temp);
            } else {
                area.setStatus(-1);
            }
        }
    }

    /**
     * Hit-tests patrol points in world units: the input is scaled by resolution / screenScale and
     * compared with each occupied slot's position, using a 0.2 radius around the flag and around a
     * delete spot placed screenScale * 160 above it in y. A flag hit clears patrolling on every
     * slot and, if the hit pose is not patrolling after that, reactivates it at the touched spot;
     * a delete hit on a patrolling pose moves it to (1100, 1100) and frees the slot.
     */
    private boolean hitNavigationPoint(float screenX, float screenY) {
        float delX = screenX * resolution / MapView.screenScale;
        float delY = screenY * resolution / MapView.screenScale;

        Log.i(TAG, "isSpotInSpot: ---x " + screenX + " ,y: " + screenY);
        for (PoseLayer pose : navigationPoints) {
            if (pose.getTargetId() == -1) {
                continue;
            }

            float[] coords = pose.getCurrentPose();
            // A slot without a current pose stops the whole search with no hit, even if later
            // slots would have matched.
            if (coords == null) {
                return false;
            }
            float cx = pose.getPosX();
            float cy = pose.getPosY();
            Log.i(TAG, "coverNavigationPointNew: isSpotInSpot  pose " + Arrays.toString(coords));
            Log.i(TAG, "coverNavigationPointNew: isSpotInSpot  poseX " + cx + ",  " + cy);
            float deleteCenterY = pose.getPosY() + (MapView.screenScale * 160);
            double startdistance = Math.sqrt(Math.pow(cx - delX, 2) + Math.pow(cy - delY, 2));
            if (startdistance < 0.2) {
                Log.i(TAG, "isSpotInSpot: --->>点击旗帜 getIsEdit=" + pose.isPatrolling());
                for (PoseLayer pose1 : navigationPoints) {
                    pose1.setPatrolling(false);
                }
                selectedPose = pose;
                if (!pose.isPatrolling()) {
                    pose.setTargetId(0);
                    pose.setPatrolling(true);
                    float[] worldPos = new float[3];
                    worldPos[0] = screenX * resolution / MapView.screenScale;
                    worldPos[1] = screenY * resolution / MapView.screenScale;
                    worldPos[2] = (float) (Math.PI / 2.0f);
                    pose.processPose(worldPos);
                    return true;
                }
            } else {
                double distance = Math.sqrt(Math.pow(cx - delX, 2) + Math.pow(deleteCenterY - delY, 2));
                if (distance < 0.2) {
                    selectedPose = pose;
                    Log.i(TAG, "isSpotInSpot: --->>点击删除图片 getIsEdit" + pose.isPatrolling());
                    if (pose.isPatrolling()) {
                        pose.setTargetId(-1);
                        float[] worldPos = new float[3];
                        worldPos[0] = 1100;
                        worldPos[1] = 1100;
                        worldPos[2] = (float) (Math.PI / 2.0f);
                        pose.processPose(worldPos);
                        pose.setPatrolling(false);
                    }
                    return true;
                }
            }
            // A slot that was not hit loses its patrolling flag, so after a full miss no slot is
            // left marked.
            pose.setPatrolling(false);
        }
        return false;
    }

    /**
     * Converts the map bounds into view units with ratio = screenScale / resolution and builds the
     * background quad from them, then passes the new resolution to every layer before storing it
     * here. For example, with resolution 0.05 a bound of 10 world units becomes 200 * screenScale
     * view units.
     */
    public void updateMap(int width, int height, float xPointMin, float yPointMin, float xPointMax, float yPointMax, float resolution, byte[] mapData) {
        renderLock.lock();
        float ratio = MapView.screenScale / resolution;
        float[] area = new float[8];

        // Corners are stored in the order (xMax, yMax), (xMax, yMin), (xMin, yMin), (xMin, yMax).
        float x2s = area[0] = xPointMax * ratio;
        float y2s = area[1] = yPointMax * ratio;
        area[2] = x2s;
        float y1s = area[3] = yPointMin * ratio;
        float x1s = area[4] = xPointMin * ratio;
        area[5] = y1s;
        area[6] = x1s;
        area[7] = y2s;

        backgroundLayer.processPose(area);
        mapLayer.updateMap(width, height, xPointMin, yPointMin, xPointMax, yPointMax, resolution, mapData);
        gridLayer.setResolution(resolution);
        robotLayer.setResolution(resolution);
        pathLayer.setResolution(resolution);
        navigationLayer.setResolution(resolution);

        for (MapArea area1 : primaryAreas) {
            area1.setResolution(resolution);
        }
        for (MapArea area2 : editAreas) {
            area2.setResolution(resolution);
        }
        // The field is updated last, after the layers, and all later world and view conversions in
        // this class use it.
        this.resolution = resolution;
        renderLock.unlock();
    }

    public void setMapData(List<AreaInfo> areaInfoList) {
        renderLock.lock();
        gridLayer.updateHistoryPath(areaInfoList);
        renderLock.unlock();
    }

    public void clearNavigation() {
        renderLock.lock();

        navigationLayer.clearPose();
        renderLock.unlock();
    }


    /**
     * Builds projection = scale * translate * rotate. translateM post-multiplies, so the
     * translation is applied before scaling; dividing it by zoom keeps the on-screen shift equal
     * to translate * screenScale at any zoom. For example, zoom 2 and translateX 1 gives
     * (screenScale / 2) * 2 = screenScale.
     */
    public void initMatrix() {
        renderLock.lock();
        // The matrix is static and shared by every instance; it is allocated on first use and only
        // overwritten after that.
        if (projectionMatrix == null) {
            projectionMatrix = new float[4 * 4];
        }
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.scaleM(projectionMatrix, 0, zoom, zoom, 1.0f);
        Matrix.translateM(projectionMatrix, 0, (translateX * MapView.screenScale) / zoom, (translateY * MapView.screenScale) / zoom, 0f);
        Matrix.rotateM(projectionMatrix, 0, rotation, pivot.x, pivot.y, 1.0f);
        renderLock.unlock();
    }

    /**
     * Passes the current zoom to each occupied area before drawing its outline, so the outline is
     * sized for the present view.
     */
    private void applyAreaTransform(List<MapArea> areas) {
        for (MapArea area : areas) {
            if (area.getStatus() == -1) {
                continue;
            }
            area.setZoom(this.zoom);
            area.drawOutline(aPositionLoc, aCoordinateLoc);
        }
    }


    /**
     * Only mode 11 moves the navigation target, storing it in view units and forcing the heading
     * to pi / 2 in the caller's array; every mode passes cleanMode on to the navigation layer.
     */
    public void updateNavigationPose(float[] worldPos) {
        renderLock.lock();
        if (cleanMode == 11) {
            navPosition[0] = worldPos[0] * MapView.screenScale / resolution;
            navPosition[1] = worldPos[1] * MapView.screenScale / resolution;
            worldPos[2] = (float) (Math.PI / 2.0f);
            navigationLayer.processPose(worldPos);
        }
        navigationLayer.setCleanMode(cleanMode);
        Logger.info(TAG, "updateNavigationPoint ->mCleanMode  pose : " + cleanMode + " , pose : " + Arrays.toString(worldPos));
        renderLock.unlock();
    }

    /**
     * Loads exactly ten patrol slots from the list, so the list must hold at least ten entries or
     * get throws IndexOutOfBoundsException. A slot is enabled (target id 0) only when both x and y
     * differ from 1100; otherwise it is marked free with -1, but its pose is still sent to the
     * layer.
     */
    public void updatePatrolPoses(List<PatrolInfo> patrolInfos) {

        float[] cachedPose;
        renderLock.lock();
        Logger.info(TAG, "updatePatrolPose ->mCleanMode : " + cleanMode + " , patrolInfo : " + patrolInfos);

        // One array is reused for all ten slots, so each processPose call gets the same array with
        // new values.
        cachedPose = new float[3];
        for (int i = 0; i < 10; i++) {
            PoseLayer pose = navigationPoints.get(i);
            PatrolInfo info = patrolInfos.get(i);
            cachedPose[0] = info.getX();
            cachedPose[1] = info.getY();
            //记录巡航点是否开启
            if (cachedPose[0] != 1100 && cachedPose[1] != 1100) {
                pose.setTargetId(0);
            } else {
                pose.setTargetId(-1);
            }
            cachedPose[2] = (float) (Math.PI / 2.0f);
            pose.setCleanMode(cleanMode);
            pose.setResolution(resolution);
            Logger.info(TAG, "updatePatrolPose ->mCleanMode : " + cleanMode + " , patrolPose : " + Arrays.toString(cachedPose));
            pose.processPose(cachedPose);
        }
        renderLock.unlock();
    }

    /**
     * Packs each non-free or saved area as [id, type, n, x1, y1, ...] in world units, where n is 0
     * for a saved slot now marked free, 2 for shape 2 and 4 otherwise. So entries have 3, 7 or 11
     * floats; view coordinates are scaled by resolution / screenScale, which undoes the factor
     * used in updateMap.
     */
    public Vector<float[]> buildAreaData() {
        Vector<float[]> vec = new Vector<>();
        List<MapArea> tempEdit = getActiveAreas(cleanMode);
        for (MapArea area : tempEdit) {
            if (area.getStatus() == -1 && !area.isSaved()) {
                continue;
            }

            int typeIndex = (area.getStatus() == -1 && area.isSaved()) ? 0
                    : (area.getShape() == 2) ? 2 : 4;
            float[] entry = new float[3 + typeIndex * 2];
            float[] polygon = area.getVertices();

            entry[0] = area.getAreaId();
            entry[1] = area.getAreaType();
            entry[2] = typeIndex;
            int idx = 3;


            for (int i = 0; i < typeIndex * 2; i++) {
                entry[idx++] = (polygon[i] * resolution / MapView.screenScale);
            }

            Logger.info(TAG, "tempF : " + Arrays.toString(entry));
            vec.add(entry);
        }

        return vec;
    }

    //绘制方法
    private void drawAreas(List<MapArea> mapAreas) {
        if (!drawEnabled) {
            return;
        }

        for (MapArea area : mapAreas) {
            if (area.getStatus() == -1) {
                continue;
            }

            area.draw(aPositionLoc, aCoordinateLoc);
            area.drawPoints(aPositionLoc, aColorLoc, aPointSizeLoc, zoom);
            if (editing && area.isEdit()) {
                area.drawEditIcons(aPositionLoc, aCoordinateLoc);
                area.drawEditFrame(aPositionLoc, aCoordinateLoc);
            }
        }
    }

    /******************************************************************************************/
    //////////////////////////// 机器人操作方法 ///////////////////////////////
    /******************************************************************************************/

    public void updateRobotPose(float[] poseLoc) {
        // Keeps a view-unit copy of the robot position for area creation and logging, while the
        // marker receives the pose unchanged in world units.
        renderLock.lock();
        robotPosition[0] = poseLoc[0] * MapView.screenScale / resolution;
        robotPosition[1] = poseLoc[1] * MapView.screenScale / resolution;
        robotLayer.updateMarker(poseLoc);
        renderLock.unlock();
    }

    // 处理地图触摸操作，悬停/点击
    public boolean onMapTouched(float screenX, float screenY) {
        float[] mapCoord = screenToMap(screenX, screenY);
        // Touches inside an edit area are consumed here so they do not also move the navigation
        // target or patrol points.
        if (isInEditArea(mapCoord[0], mapCoord[1])) {
            return true;
        }
        navigationLayer.setCleanMode(cleanMode);

        if (cleanMode != 13) {
            renderLock.lock();
            navPosition[0] = mapCoord[0];
            navPosition[1] = mapCoord[1];

            float[] worldPos = new float[3];
            worldPos[0] = mapCoord[0] * resolution / MapView.screenScale;
            worldPos[1] = mapCoord[1] * resolution / MapView.screenScale;
            worldPos[2] = (float) (Math.PI / 2.0f);
            navigationLayer.processPose(worldPos);

            renderLock.unlock();
        } else {
            if (mapCoord == null) {
                return false;
            }

            renderLock.lock();
            boolean hit = hitNavigationPoint(mapCoord[0], mapCoord[1]);
            if (hit) {
                renderLock.unlock();
                Log.e(TAG, "coverNavigationPointNew: 点在了点上");
                return true;
            } else {
                Log.e(TAG, "coverNavigationPointNew: 点在了  外面" + countActivePoints());
                // The first slot with target id -1 becomes the new point at the touched spot;
                // slots before it are left not patrolling, and nothing is added when all ten are
                // taken.
                if (countActivePoints() <= 10) {
                    for (PoseLayer pose : navigationPoints) {
                        if (pose.getTargetId() == -1) {
                            pose.setTargetId(0);
                            pose.setPatrolling(true);
                            pose.setCleanMode(cleanMode);
                            pose.setResolution(resolution);
                            float[] worldPos = new float[3];
                            worldPos[0] = mapCoord[0] * resolution / MapView.screenScale;
                            worldPos[1] = mapCoord[1] * resolution / MapView.screenScale;
                            worldPos[2] = (float) (Math.PI / 2.0f);
                            pose.processPose(worldPos);
                            break;
                        }
                        pose.setPatrolling(false);
                    }
                }
                renderLock.unlock();
            }
        }
        return false;
    }

    // 根据屏幕坐标选区域
    public int selectAreaAt(float screenX, float screenY) {
        // Returns the hitTest result of the first occupied area in the active pool that returns 0
        // or more and makes that area the selection; with no hit it returns -1 and keeps the
        // previous selection.
        int result = -1;
        List<MapArea> current = getActiveAreas(cleanMode);
        for (MapArea area : current) {
            if (area.getStatus() == -1) {
                continue;
            }
            int hit = area.hitTest(screenX, screenY);
            if (hit >= 0) {
                result = hit;
                selectedArea = area;
                selectedArea.setActive(true);
                break;
            }
        }
        return result;
    }

    /******************************************************************************************/
    //////////////////////////// 构图操作方法 ///////////////////////////////
    /******************************************************************************************/
    public void setPathPose(float[] poseLoc) {
        // Overwrites the heading in the caller's array with pi / 2 before the pose is added to the
        // build path.
        renderLock.lock();
        poseLoc[2] = (float) (Math.PI / 2.0f);
        pathLayer.addPose(poseLoc);
        renderLock.unlock();
    }

    //构图过程中的路径点
    public void setGridPose(float[] worldPos) {
        renderLock.lock();
        gridLayer.updatePose(worldPos);
        renderLock.unlock();
    }

    public void setCleanMode(int testModelSelect) {
        this.cleanMode = testModelSelect;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }


    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    /* 公用方法*/
    //添加区域
    public void addArea(boolean isEdit, int type) {
        // Logging runs before the lock is taken and reads robotPosition and resolution without it.
        Logger.info(TAG,
                "addAreaRect -> mResolution : " + resolution
                        + ", mRobotPose : " + Arrays.toString(robotPosition));
        renderLock.lock();

        // Every occupied area in the chosen pool leaves edit mode first, so only the new area will
        // be editable afterwards.
        List<MapArea> current = getAreas(isEdit);
        for (MapArea area : current) {
            if (area.getStatus() != -1) {
                area.setEdit(false);
            }
        }

        Logger.debug(TAG, "mTranslate : " + translateX + ", " + translateY);
        // The new area goes into the first free slot at the nudged view centre; with all ten slots
        // taken nothing is created and the pulse offset does not advance.
        for (MapArea area : getAreas(isEdit)) {
            if (area.getStatus() == -1) {
                float[] target = computePulsedSpot();
                area.createArea(isEdit, type, resolution, target, robotPosition, navPosition);
                area.setEdit(true);
                area.setActive(true);
                break;
            }
        }

        renderLock.unlock();
    }

    // 检测手指落在的按钮（删除/移动）
    public boolean detectPressPoint(float px, float py) {
        boolean found = false;
        List<MapArea> edits = getActiveAreas(cleanMode);

        for (MapArea area : edits) {
            if (area.getStatus() == -1) {
                continue;
            }
            if (area.isEdit() && area.isPressed(px, py)) {
                found = true;
                area.setTouchIndex(-1);
                selectedArea = area;
                break;
            }
        }

        if (!found) {
            List<MapArea> allAreas = getActiveAreas(cleanMode);
            for (MapArea area : allAreas) {
                if (area.getStatus() == -1) {
                    continue;
                }
                area.setTouchIndex(-1);
                area.setEdit(false);

                // The reset above still runs for areas after the pressed one, so at most one area
                // ends up in edit mode.
                if (found) continue;
                boolean checkSecondary = false;

                if (cleanMode == 9) {
                    if (area.getAreaType() != 0) {
                        checkSecondary = true;
                    }
                }
                if (checkSecondary) {
                    continue;
                }

                if (area.isPressed(px, py)) {
                    found = true;
                    area.setEdit(true);
                    selectedArea = area;
                }

                Logger.info(TAG, "detectPressPoint index : " + area.getIndex() + ", isPressPoint : " + found + ", mIsEdit : " + area.isEdit());
            }
        }
        return found;
    }

    // ===================== 坐标转换 =====================
    public float[] screenToMap(float screenX, float screenY) {

        float viewOffsetX = (MapView.reserved3 - MapView.reserved1) / 2f;
        float viewOffsetY = (MapView.reserved3 - MapView.reserved2) / 2f;

        float viewportX = screenX + viewOffsetX;
        float viewportY = screenY + viewOffsetY;

        float viewportWidth = MapView.reserved3;
        float viewportHeight = MapView.reserved3;

        float normalizedX = (viewportX / viewportWidth) * 2.0f - 1.0f;
        float normalizedY = 1.0f - (viewportY / viewportHeight) * 2.0f;

        float[] inverseProjMatrix = new float[16];
        // Inverts the shared static matrix on each call, so the result follows the latest
        // initMatrix.
        Matrix.invertM(inverseProjMatrix, 0, projectionMatrix, 0);

        float clipX = normalizedX;
        float clipY = normalizedY;
        float clipZ = 0.0f;
        float clipW = 1.0f;

        // Only the x and y rows of the column-major inverse are needed, since the map is flat.
        float mapX = inverseProjMatrix[0] * clipX + inverseProjMatrix[4] * clipY + inverseProjMatrix[8] * clipZ + inverseProjMatrix[12] * clipW;
        float mapY = inverseProjMatrix[1] * clipX + inverseProjMatrix[5] * clipY + inverseProjMatrix[9] * clipZ + inverseProjMatrix[13] * clipW;

        return new float[]{mapX, mapY};
    }


    /**
     * True picks editAreas and false primaryAreas, the same split addArea, updateAreas and
     * countAreas rely on.
     */
    private List<MapArea> getAreas(boolean isEdit) {
        return isEdit ? editAreas : primaryAreas;
    }

    // 按点编辑区域
    public boolean setEditAreaPose(float[] coords) {
        boolean updated = false;
        for (MapArea area : editAreas) {
            if (area.getStatus() == -1) {
                continue;
            }
            if (area.isEdit() && area.getShape() == 1) {
                updated = area.setPose(coords);
                break;
            }
        }
        return updated;
    }

    // 更新区域数据
    public void updateAreas(boolean editable, int areaType, Vector<Integer> sourceTypes, Vector<Integer> targetTypes, Vector<float[]> points) {
        if (isEditing()) {
            return;
        }
        List<MapArea> pool = getAreas(editable);
        clearAreaList(pool);

        if (areaType <= 0 || sourceTypes == null || points == null || sourceTypes.size() != points.size()) {
            return;
        }

        int count = sourceTypes.size();
        for (int i = 0; i < count; i++) {
            int src = sourceTypes.get(i);
            int tgt = targetTypes.get(i);
            float[] poly = points.get(i);

            Logger.info(TAG, "updateAreaData -> pose : " + Arrays.toString(poly));

            renderLock.lock();
            // Each entry fills the first free slot; entries after the tenth find no free slot and
            // are ignored.
            for (MapArea area : pool) {
                if (area.getStatus() == -1) {
                    area.loadArea(editable, src, tgt, poly, resolution, robotPosition);
                    break;
                }
            }
            renderLock.unlock();
        }
    }

    /**
     * The choice follows the renderer's current cleanMode field: mode 9 uses primaryAreas, any
     * other mode uses editAreas.
     */
    private List<MapArea> getActiveAreas(int mode) {
        return cleanMode == 9 ? primaryAreas : editAreas;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    // 按点移动区域
    public boolean tryEditAreaPose(float[] pos) {
        boolean updated = false;
        for (MapArea area : editAreas) {
            if (area.getStatus() == -1) {
                continue;
            }
            if (area.isEdit() && area.getShape() == 1) {
                updated = area.movePose(pos);
                break;
            }
        }
        return updated;
    }

    /**
     * Takes every occupied area of the active pool out of edit mode; free slots are left as they
     * are.
     */
    public void clearEditFlags() {
        List<MapArea> mapAreas = getActiveAreas(cleanMode);
        for (MapArea area : mapAreas) {
            if (area.getStatus() != -1) {
                area.setEdit(false);
            }
        }
    }

    // 统计区域数量
    public int countAreas(boolean isEdit) {
        // Counts occupied slots, so the result is always between 0 and 10.
        int n = 0;
        List<MapArea> listAreas = getAreas(isEdit);
        for (MapArea area : listAreas) {
            if (area.getStatus() != -1) {
                n++;
            }
        }
        return n;
    }

    public void resetPrimaryAreas() {
        clearAreaList(primaryAreas);
    }

    // 清空区域列表
    public void clearAreaList(List<MapArea> listAreas) {
        // Frees every slot and drops its saved state, so restoreArea can no longer bring those
        // areas back; resetting pulsePhase makes the next added area start at the exact view
        // centre.
        renderLock.lock();
        for (MapArea area : listAreas) {
            area.setStatus(-1);
            area.setCornerIndex(-1);
            area.setSaved(false);
            area.setSavedVertices(null);
        }
        pulsePhase = 0.0f;
        renderLock.unlock();
    }

    // 根据手指位置更新选区
    public void updateSelectedArea(float[] finger, float[] point) {
        // Uses the area last chosen by selectAreaAt or detectPressPoint: a touch index of 0 or
        // more drags that corner, and -1 moves the whole area.
        if (selectedArea == null) {
            return;
        }
        selectedArea.setActive(true);
        if (selectedArea.getTouchIndex() >= 0) {
            selectedArea.moveCorner(finger, point);
        } else {
            selectedArea.moveArea(finger, point);
        }
    }

    // 转换屏幕坐标到地图坐标
    public float[] toMapCoordinates(float screenX, float screenY) {
        return screenToMap(screenX, screenY);
    }
}
