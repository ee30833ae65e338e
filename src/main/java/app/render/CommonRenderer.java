/*
 * Draws a robot's map and its overlays with OpenGL ES 2.0 as a GLSurfaceView renderer, and
 * converts touch positions between screen and map space so callers can pick rooms, areas and
 * patrol points. Other threads push map data, poses, room lists and area data through update
 * methods that take mapLock, and onDrawFrame holds the same lock while it draws every layer in a
 * fixed order. World coordinates from the robot become render units by multiplying by MAP_UNIT /
 * resolution, and modelMatrix (scale, then translate) maps render units to normalized device
 * coordinates. The integer cleanMode decides which layers are drawn, and whether selection and
 * export work on roomAreas (mode 4) or editAreas. Area slots and patrol points are fixed pools of
 * ten, where an id or point index of -1 marks a slot as empty.
 */
package app.render;

import static app.robot.core.MapEventCallbacks.MAP_UNIT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import app.robot.map.AreaLayer;
import app.robot.map.BoundsLayer;
import app.robot.map.GridMap;
import app.robot.map.NavigationMap;
import app.robot.map.PathMap;
import app.robot.map.PointLayer;
import app.robot.map.PositionIcon;
import app.robot.map.RoomChainLayer;
import app.robot.map.RoomLayer;

import com.mivevo.log.Logger;
import com.mivevo.util.ShaderLoader;

import com.mivevo.R;
import com.mivevo.bean.PatrolInfo;
import com.mivevo2.bean.AreaByteInfo;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.CleanRoomChain;
import com.mivevo2.bean.MapPoseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView calls onSurfaceCreated, onSurfaceChanged and onDrawFrame on its GL thread, while
 * the public setters and update methods are called from elsewhere, so layer data is changed under
 * mapLock.
 */
public class CommonRenderer implements GLSurfaceView.Renderer  {

    public static final String TAG = "Robot/" + CommonRenderer.class.getSimpleName();
    private static final int MAP_VERTEX_SHADER = R.raw.map_vertex2;
    private static final int MAP_FRAGMENT_SHADER = R.raw.map_fragment2;
    /**
     * Zoom factor used in modelMatrix; resetView restores this same 1.6 default.
     */
    private float scale = 1.6f;
    /**
     * Pan offsets in normalized device units; updateModelMatrix multiplies them by MAP_UNIT and
     * divides by scale.
     */
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    /**
     * Degrees, kept in (-180, 180] by rotate.
     */
    private float rotation = 0.0f;
    private Context context;
    /**
     * GL handles filled by initProgram; they hold no meaning until onSurfaceCreated has run on the
     * GL thread.
     */
    private int program;
    private int matrixLocation;
    private int positionLocation;
    private int coordinateLocation;
    private int colorLocation;
    private int pointSizeLocation;
    /**
     * View transform shared by drawing and by every screen/map conversion; it is refreshed only
     * when updateModelMatrix runs.
     */
    public float[] modelMatrix;

    /**
     * Selects which layers draw and which area list is active; see drawLayers, onDrawFrame and
     * getAreasForMode.
     */
    private int cleanMode;

    private PointF origin = new PointF(0, 0);
    /**
     * Cell size handed to updateGlobalMap; every world-to-render conversion in this class divides
     * by it, so it must not be zero.
     */
    private float resolution = 0.05f;

    /**
     * Surface size from onSurfaceChanged; until then both are 0, and the conversion methods then
     * divide by a viewSize of 0.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    private boolean enabled = false;
    /**
     * Larger side of the surface, which is the edge of the square GL viewport.
     */
    public int viewSize;
    private PathMap gridLayer;
    private PositionIcon robotLayer;       // Robot icon layer
    private PointLayer pathLayer;
    private NavigationMap navigationLayer;   // Navigation point layer
    private BoundsLayer areaLayer;        // Global map boundary layer
    private RoomChainLayer wallLayer;
    private List<RoomLayer> cleanRooms;

    private List<AreaLayer> roomAreas;
    private List<AreaLayer> editAreas;
    private List<NavigationMap> patrolPoints;
    private AreaLayer selectedArea;   // The currently selected area
    private NavigationMap selectedPoint;  // The currently selected patrol point
    private boolean autoFollow = false;
    private boolean isAreaEdit = false; // Whether the areas are in edit status
    /**
     * Grows by 0.05 per getFlickerCenter call while the view stays still, so areas added one after
     * another do not land exactly on top of each other.
     */
    private float flickerPhase = 0f; // Offset applied to the center of newly added areas
    private float[] lastCenter = new float[2]; // The view center of the previous request (to determine whether the map has moved)

    private int pendingMode;
    private boolean isSelectRoom = false;
    private GridMap mapLayer;
    /**
     * Robot, navigation and point positions kept in render units (world value times MAP_UNIT /
     * resolution), ready for area placement and hit tests.
     */
    private float[] robotPose = new float[2];
    private float[] navigationPose = new float[2];
    private float[] pointPose = new float[2];

    /**
     * Always equal to viewSize; both are set together in onSurfaceChanged.
     */
    public int maxSize;
    /**
     * Per-frame copy of modelMatrix uploaded to the shader and passed to layers that draw with
     * their own programs.
     */
    private float[] mvpMatrix = new float[16];
    private ReentrantLock mapLock;

    /**
     * Builds every layer without touching GL; their programs and textures are created later in
     * onSurfaceCreated, once a GL context is current.
     */
    public CommonRenderer(Context context) {
        this.context = context;

        // Fills modelMatrix so that coordinate conversions work before the first frame.
        updateModelMatrix();

        mapLayer = new GridMap(context);
        gridLayer = new PathMap(context);
        wallLayer = new RoomChainLayer(context);
        robotLayer = new PositionIcon(context);
        pathLayer = new PointLayer(context);
        navigationLayer = new NavigationMap(context);
        areaLayer = new BoundsLayer(context);

        roomAreas = new ArrayList<>();
        // Ten room-area slots with ids 0 to 9; editAreas and patrolPoints below follow the same
        // fixed size of ten.
        for (int i = 0; i < 10; i++) {
            AreaLayer area = new AreaLayer(context);
            area.setId(i);
            roomAreas.add(area);
        }

        editAreas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AreaLayer area = new AreaLayer(context);
            area.setId(i);
            editAreas.add(area);
        }

        patrolPoints = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            NavigationMap point = new NavigationMap(context);
            point.setMode(i);
            patrolPoints.add(point);
        }

        cleanRooms = new ArrayList<>();

        // Guards layer data shared between the GL thread (onDrawFrame, onSurfaceCreated) and
        // callers of the update methods.
        mapLock = new ReentrantLock();
    }

    /**
     * Compiles and links the shared map shader and looks up its attribute and uniform locations;
     * GL returns -1 for any name the linked program does not use.
     */
    private void initProgram() {
        program = ShaderLoader.createProgram(context.getResources(), MAP_VERTEX_SHADER, MAP_FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        coordinateLocation = GLES20.glGetAttribLocation(program, "aCoordinate");
        colorLocation = GLES20.glGetAttribLocation(program, "aColor");
        pointSizeLocation = GLES20.glGetUniformLocation(program, "aPointSize");
        matrixLocation = GLES20.glGetUniformLocation(program, "aMatrix");
    }

    /**
     * Order sets stacking: edit areas first, then room areas in modes 4 and 13, the navigation
     * target in modes 3 and 13, and area borders on top only while autoFollow and enabled are both
     * set.
     */
    private void drawLayers() {
        drawAreas(editAreas);
        if (cleanMode == 4 || cleanMode == 13) {
            drawAreas(roomAreas);
        }
        /// Navigation points (robot target position)
        if (cleanMode == 3 || cleanMode == 13) {
            navigationLayer.draw(positionLocation, coordinateLocation);
        }
        if (autoFollow && enabled) {
            if (cleanMode == 13 || cleanMode == 26) {
                drawAreaHandles(editAreas);
            }
            if (cleanMode == 4) {
                drawAreaHandles(roomAreas);
            }
        }
    }

    /**
     * Passes the current zoom to each room before it draws, together with cleanMode.
     */
    private void drawRooms() {
        for (RoomLayer room : cleanRooms) {
            room.setScale(scale);
            room.draw(positionLocation, coordinateLocation, cleanMode);
        }
    }
    /**
     * Center of the view in map space, shifted a little further each time
     * it is requested while the map has not moved.
     */
    private float[] getFlickerCenter() {
        // Screen center converted to render units; comparing it with lastCenter is how a pan or
        // zoom since the previous call is detected.
        float[] center = screenToWorldPoint(surfaceWidth / 2, surfaceHeight / 2);
        //The map is moved -> reset the offset
        if (center[0] != lastCenter[0] || center[1] != lastCenter[1]) {
            flickerPhase = 0f;
        } else {
            //Otherwise, increase the offset
            flickerPhase += 0.05f;
            // With the view still, calls return offsets of about 0.05, 0.10, 0.15 and so on; once
            // the sum passes 0.5 (after about ten calls) it drops back to 0.
            if (flickerPhase > 0.5f) {
                flickerPhase = 0f;
            }
        }
        // The same offset goes on both axes, so successive areas step diagonally.
        float[] flickerCenter = new float[]{
                center[0] + flickerPhase,
                center[1] + flickerPhase
        };

        //Update last center
        lastCenter = center;
        return flickerCenter;
    }

    /**
     * Nothing is drawn while the renderer is disabled; empty slots (id -1) are skipped.
     */
    private void drawAreas(List<AreaLayer> areas) {
        if (!enabled) return;

        for (AreaLayer area : areas) {
            if (area.getId() == -1) continue;

            //Show corner icon
            if (isAreaEdit && area.isEditing()) {
                // Line areas (shape 2) get only handles, other shapes get a corner icon and
                // handles, and both appear only while global area editing is on and this area is
                // being edited.
                if (area.getShape() == 2) {
                    area.drawHandles(positionLocation, coordinateLocation);
                } else {
                    area.drawCorner(positionLocation, coordinateLocation);
                    area.drawHandles(positionLocation, coordinateLocation);
                }
            }
            // The body is displayed
            if (area.getShape() == 2) {
                // Lines draw only their shape; other areas draw their textured body and then their
                // shape outline.
                area.drawShape(mvpMatrix, program, positionLocation, colorLocation,
                        pointSizeLocation, scale, area.isEditing());
            } else {
                area.draw(positionLocation, coordinateLocation);
                area.drawShape(mvpMatrix, program, positionLocation, colorLocation,
                        pointSizeLocation, scale, area.isEditing());
            }
        }
    }

    /**
     * Pushes the current zoom to each occupied slot before drawing its border.
     */
    private void drawAreaHandles(List<AreaLayer> areas) {
        for (AreaLayer area : areas) {
            if (area.getId() == -1) continue;
            area.setScale(scale);
            area.drawBorder(positionLocation, coordinateLocation);
        }
    }
    /**
     * Clears the enabled flag of every room; no lock is taken.
     */
    public void deselectAllRooms() {
        for (RoomLayer room : cleanRooms) {
            room.setEnabled(false);
        }
    }

    /**
     * Resets the map, path, wall, robot and point layers together under the lock so that a frame
     * never shows half of them cleared; area slots and patrol points keep their state.
     */
    public void resetMap() {
        Logger.debug(TAG,"resetMap");
        mapLock.lock();
        mapLayer.reset();
        gridLayer.reset();
        wallLayer.reset();
        robotLayer.reset();
        pathLayer.reset();
        mapLock.unlock();
    }

    /**
     * Unselects each room and asks mapLayer to highlight that room's cells, after giving mapLayer
     * the current mode.
     */
    public void resetSelectRoom() {
        mapLock.lock();
        Log.e(TAG,"resetSelectRoom: ---- "+ cleanRooms.size());
        mapLayer.setMode(cleanMode);
        for (RoomLayer lay: cleanRooms){
            lay.setSelected(false);
            mapLayer.highlightCells(lay.getRoomId(), true);
        }
        mapLock.unlock();
    }

    /**
     * Restore area status
     */
    public void restoreAreas() {
        // Works on the list chosen by getAreasForMode, so mode 4 restores roomAreas and every
        // other mode restores editAreas.
        Logger.debug(TAG,"restoreArea");
        for (AreaLayer area : getAreasForMode(cleanMode)) {
            area.setSelected(false);
            //Areas without saved points are discarded
            if (!area.hasSaved() || area.getSavedPoints() == null) {
                // Slots with nothing saved are marked empty (status -1).
                area.setStatus(-1);
            } else {
                area.setStatus(0);
                // A copy is passed on so that later edits to the live points cannot change the
                // saved snapshot.
                float[] points = new float[area.getSavedPoints().length];
                System.arraycopy(area.getSavedPoints(), 0, points, 0, area.getSavedPoints().length);
                area.setPoints(points);
                // Lines are rebuilt from their endpoints; other shapes take the points as a pose.
                if(area.getShape()==2){
                    area.restoreLine(points);
                }else {
                    area.setPose(points);
                }
            }
        }
    }

    /**
     * Toggle the enabled state of the pressed room
     */
    public boolean toggleFirstRoom() {
        // Only the first pressed room is toggled and its new enabled state returned; with no
        // pressed room the result is true.
        for (RoomLayer room : cleanRooms) {
            if (room.isPressed()) {
                room.setEnabled(!room.isEnabled());
                return room.isEnabled();
            }
        }
        return true;
    }

    /**
     * Same search as toggleFirstRoom but flips the selected flag; with no pressed room the result
     * is false.
     */
    public boolean toggleSelectedRoomState() {
        for (RoomLayer room : cleanRooms) {
            if (room.isPressed()) {
                room.setSelected(!room.isSelected());
                return room.isSelected();
            }
        }
        return false;
    }


    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Adding 360 before the modulo keeps the sum positive; for example, rotation 170 and delta 30
     * give 200, which becomes -160. For deltas within ±180 the result stays in (-180, 180].
     */
    public void rotate(float delta) {
        rotation = (rotation + delta + 360) % 360;
        if (rotation > 180)
            rotation = rotation - 360;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public float getRotation() {
        return rotation;
    }

    public float[] getPointPose() {
        return pointPose;
    }

    public boolean isAreaEdit() {
        return isAreaEdit;
    }

    /**
     * Reads the bitmap under the lock so that it is not taken while updateGlobalMap is replacing
     * the map.
     */
    public Bitmap getMapBitmap() {
        mapLock.lock();
        Bitmap bitmap = mapLayer.getBitmap();
        mapLock.unlock();
        return bitmap;
    }

    public List<NavigationMap> getPatrolPoints() {
        return patrolPoints;
    }

    /**
     * Counts points whose index is 0 and that do not sit at the placeholder position (1100, 1100),
     * the position used by the delete path in isSpotInSpot.
     */
    public int countValidPatrol() {
        int count = 0;
        for (NavigationMap point : patrolPoints) {
            // There is a patrol point (index=0)
            if (point.getPointIndex() == 0) {
                // Check whether it is the initial position (1100,1100)
                if (point.getPoseX() == 1100 && point.getPoseY() == 1100) {
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    public float[] getRobotPose() {
        return robotPose;
    }

    /**
     * Getting room id
     */
    public byte getSelectedRoomId() {
        // Returns the id of the first pressed room, or 0 when no room is pressed.
        byte roomId = 0;
        for (RoomLayer room : cleanRooms) {
            // whether it is click
            if (room.isPressed()) {
                roomId = room.getRoomId();
                break;
            }
        }
        return roomId;
    }

    public float getScale() {
        return scale;
    }

    public float[] getCleanPose() {
        return navigationLayer.getCurrentPose();
    }

    public float[] getNavigationPose() {
        return navigationLayer.getPatrolPose();
    }

    public float[] getNavPoseArray() {
        return navigationPose;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    /**
     * Takes the lock so that the valid-area data matches a single map update.
     */
    public float[] getMapPixels() {
        mapLock.lock();
        float[] pixels = mapLayer.getValidArea();
        mapLock.unlock();
        return pixels;
    }

    /**
     * True when the active list holds at least one area that is selectable and is not an empty
     * slot without saved data.
     */
    public boolean hasSelectableArea() {
        for (AreaLayer area : getAreasForMode(cleanMode)) {
            if ((area.getId() == -1 && !area.hasSaved()) || !area.isSelectable()) {
                continue;
            }
            return true;
        }
        return false;
    }

    public boolean isMapReady() {
        return mapLayer.hasValidArea();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Frees the map, robot, point and area-slot layers; it is meant to run when this renderer is
     * torn down.
     */
    public void releaseResources() {
        // Release mapLayer
        if (mapLayer != null) {
            mapLayer.release();
        }

        // Release robotLayer
        if (robotLayer != null) {
            robotLayer.release();
        }

        // Release pathLayer
        if (pathLayer != null) {
            pathLayer.release();
        }

        // Release roomAreas
        if (roomAreas != null) {
            for (AreaLayer area : roomAreas) {
                if (area != null) {
                    area.release();
                }
            }
        }

        // Release editAreas
        if (editAreas != null) {
            for (AreaLayer area : editAreas) {
                if (area != null) {
                    area.release();
                }
            }
        }
    }

    /**
     * x and y are render units; they are turned back into world units (for example 200 render
     * units at resolution 0.05 become 10 / MAP_UNIT world units) and compared with each active
     * patrol point within a radius of 0.2.
     */
    private boolean isSpotInSpot(float x, float y) {
        float resolution2 = this.resolution;
        float wallX = x * resolution2 / MAP_UNIT;
        float wallY = resolution2 * y / MAP_UNIT;

        Log.i(TAG, "isSpotInSpot: ---x " + x + " ,y: " + y);

        for (NavigationMap navig : patrolPoints) {
            if (navig.getPointIndex() == -1) {
                continue;
            }
            float[] patrolPose = navig.getCurrentPose();
            if (patrolPose == null)
                return false;
            float poseX = navig.getPoseX();
            float poseY = navig.getPoseY();
            Log.i(TAG, "coverNavigationPointNew: isSpotInSpot  pose " + Arrays.toString(patrolPose));
            Log.i(TAG, "coverNavigationPointNew: isSpotInSpot  poseX " + poseX + ",  " + poseY);

            // Position of the delete icon above the point
            float poseYDel = (float) (navig.getPoseY() + MAP_UNIT * 160 * 1);

            //Determine whether the point itself is clicked
            double distance = Math.sqrt(Math.pow((poseX - wallX), 2) + Math.pow(poseY - wallY, 2));
            if (distance < 0.2) {
                Log.i(TAG, "isSpotInSpot: --->>\u70b9\u51fb\u65d7\u5e1c" + " getIsEdit=" + navig.isEditing());
                // Only one point may be in edit at a time, so every flag is cleared before the hit
                // point is handled.
                for (NavigationMap navig2 : patrolPoints) {
                    //Clear the editing status of all points
                    navig2.setEditing(false);
                }
                selectedPoint = navig;
                // The hit point is made active, put into edit, moved to the click position with a
                // fixed upward heading, and true is returned.
                if (!navig.isEditing()) {
                    navig.setPointIndex(0);
                    navig.setEditing(true);

                    float[] pose = {
                            x * resolution / MAP_UNIT,
                            y * resolution / MAP_UNIT,
                            (float) Math.PI / 2
                    };
                    navig.updatePose(pose);
                    return true;
                }
            } else {
                //Click the delete icon
                double distance2 = Math.sqrt(Math.pow((poseX - wallX), 2) + Math.pow(poseYDel - wallY, 2));
                if (distance2 < 0.2) {
                    selectedPoint = navig;
                    Log.i(TAG, "isSpotInSpot: --->>\u70b9\u51fb\u5220\u9664\u56fe\u7247" + " getIsEdit" + navig.isEditing());
                    // Deleting frees the slot (index -1) and parks it at the placeholder (1100,
                    // 1100) so that countValidPatrol no longer counts it; a hit on the icon
                    // returns true either way.
                    if (navig.isEditing()) {
                        navig.setPointIndex(-1);
                        navig.updatePose(new float[]{1100, 1100, (float) Math.PI / 2});
                        navig.setEditing(false);
                        return true;
                    }
                    return true;
                }
            }
            // Points that are not hit leave edit state as the scan goes on.
            navig.setEditing(false);
        }
        return false;
    }

    /**
     * Holds the lock for the whole update so that a frame never draws the new map with the old
     * resolution on other layers.
     */
    public void updateGlobalMap(int width, int height, float gridOriginX, float gridOriginY, float gridSizeX, float gridSizeY, float resolution, byte[] pureData) {

        mapLock.lock();
        // World-to-render factor; for example, resolution 0.05 gives SCALE = 20 * MAP_UNIT.
        float SCALE = MAP_UNIT / resolution;
        // Corner quad of the map bounds in render units: (sizeX, sizeY), (sizeX, originY),
        // (originX, originY), (originX, sizeY).
        float[] area = {
                gridSizeX * SCALE, gridSizeY * SCALE,
                gridSizeX * SCALE, gridOriginY * SCALE,
                gridOriginX * SCALE, gridOriginY * SCALE,
                gridOriginX * SCALE, gridSizeY * SCALE
        };


        areaLayer.setVertices(area);

        mapLayer.setMode(cleanMode);
        mapLayer.updateGlobalMap(width, height, gridOriginX, gridOriginY, gridSizeX, gridSizeY, resolution, pureData);
        gridLayer.setScale(resolution);
        robotLayer.setScale(resolution);
        pathLayer.setScale(resolution);
        navigationLayer.setScale(resolution);

        wallLayer.setScale(resolution);

        for (AreaLayer areaMap : roomAreas) {
            areaMap.setResolution(resolution);
        }
        for (AreaLayer areaMap : editAreas) {
            areaMap.setResolution(resolution);
        }
        // Stored last; every later conversion in this class (poses, touches, area export) uses
        // this value.
        this.resolution = resolution;
        mapLock.unlock();
    }

    public void lockAndClear() {
        mapLock.lock();
        navigationLayer.clearPose();
        mapLock.unlock();
    }

    /**
     * translateM multiplies after the scale, so the offset is divided by scale to cancel it; a
     * point p ends at scale·p + translate·MAP_UNIT, and the on-screen pan therefore does not
     * depend on zoom.
     */
    public void updateModelMatrix() {
        if (modelMatrix == null) {
            modelMatrix = new float[16];
        }
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.scaleM(modelMatrix, 0, scale, scale, 1f);
        Matrix.translateM(modelMatrix, 0, translateX * MAP_UNIT / scale, translateY * MAP_UNIT / scale, 0);
    }

    /**
     * Restores the default zoom and pan and rebuilds the matrix; rotation is left as it is.
     */
    public void resetView() {
        scale = 1.6f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        updateModelMatrix();
    }

    /**
     * Keeps the robot position in render units for area placement and passes the world pose to the
     * icon layer.
     */
    public void updateMapPose(float[] pose) {
        mapLock.lock();
        robotPose[0] = pose[0] * MAP_UNIT / resolution;
        robotPose[1] = pose[1] * MAP_UNIT / resolution;
        robotLayer.draw(pose);
        mapLock.unlock();
    }

    /**
     * Screen pixels to render units, then divides by MAP_UNIT / resolution to get world units.
     */
    public float[] viewToMapPoint(float x, float y) {
        float[] coverPoints = screenToWorldPoint(x, y);
        float[] transX = new float[2];
        transX[0] = coverPoints[0] * resolution / MAP_UNIT;
        transX[1] = coverPoints[1] * resolution / MAP_UNIT;
        return transX;
    }

    /**
     * Clears every pressed flag first, then marks only the first room whose hitPoint returns a
     * result; returns null when no room is hit.
     */
    public float[] hitRoom(float x, float y) {
        for (RoomLayer room : cleanRooms) {
            room.setPressed(false);
        }

        float[] poses = null;
        for (RoomLayer room : cleanRooms) {
            poses = room.hitPoint(x, y);
            if (poses != null) {
                room.setPressed(true);
                break;
            }
        }
        return poses;
    }

    /**
     * Whether the point is in the range
     */
    private boolean isSpotInWall(float x, float y) {
        for (AreaLayer areaMap : editAreas) {
            if (areaMap.getId() == -1) {
                continue;
            }
            // Rectangle tolerance of 0.2 world units in render units; at resolution 0.05 this is 4
            // * MAP_UNIT.
            float xOff = MAP_UNIT * 0.2f / resolution;
            // Line tolerance is 1% of the rectangle tolerance, so a line is first tested against
            // the tight bounding box of its two endpoints.
            float isOff = MAP_UNIT * 0.2f / resolution * 0.01f;
            float[] areaLayer = areaMap.getPoints();
            //A point represents a line segment
            Log.i(TAG, "isSpotInWall: areaMap.getType()" + areaMap.getShape() + Arrays.toString(areaLayer));
            if (areaMap.getShape() == 2) {
                Log.i(TAG, "isSpotInWall: off  " + isOff);
                // The four branches cover the four directions of the segment from (p0, p1) to (p2,
                // p3); a segment with equal X or equal Y matches none of them and relies on
                // containsPoint below.
                if (areaLayer[0] > areaLayer[2] && areaLayer[1] > areaLayer[3]) {
                    if (x < areaLayer[2] - isOff || x > areaLayer[0] + isOff ||
                            y < areaLayer[3] - isOff || y > areaLayer[1] + isOff) {
                    } else {
                        Log.i(TAG, "isSpotInWall: TYPE_LINE true true  ");
                        return true;
                    }
                } else if (areaLayer[0] > areaLayer[2] && areaLayer[1] < areaLayer[3]) {
                    if (x < areaLayer[2] - isOff || x > areaLayer[0] + isOff ||
                            y < areaLayer[1] - isOff || y > areaLayer[3] + isOff) {
                    } else {
                        Log.i(TAG, "isSpotInWall: TYPE_LINE true true  ");
                        return true;
                    }
                } else if (areaLayer[0] < areaLayer[2] && areaLayer[1] > areaLayer[3]) {
                    if (x < areaLayer[0] - isOff || x > areaLayer[2] + isOff ||
                            y < areaLayer[3] - isOff || y > areaLayer[1] + isOff) {
                    } else {
                        Log.i(TAG, "isSpotInWall: TYPE_LINE true true  ");
                        return true;
                    }
                } else if (areaLayer[0] < areaLayer[2] && areaLayer[1] < areaLayer[3]) {
                    if (x < areaLayer[0] - isOff || x > areaLayer[2] + isOff ||
                            y < areaLayer[1] - isOff || y > areaLayer[3] + isOff) {
                    } else {
                        Log.i(TAG, "isSpotInWall: TYPE_LINE true true  ");
                        return true;
                    }
                }
                // Falls back to the area's own containment test when the bounding box misses.
                if (areaMap.containsPoint(x, y)) {
                    return true;
                }
                Log.i(TAG, "isSpotInWall: TYPE_LINE false  ");
            } else { //The points represent a rectangle
                // Rectangle bounds read X from points 0 and 4 and Y from points 5 and 1, each
                // widened by xOff.
                if (x < areaLayer[0] - xOff ||
                        x > areaLayer[4] + xOff ||
                        y > areaLayer[1] + xOff ||
                        y < areaLayer[5] - xOff) {
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateRoomList(List<CleanRoomChain.RoomChainInfo> roomList) {
        mapLock.lock();
        // Replaces the wall chains under the lock so that a frame never draws a partial list.
        wallLayer.updateChains(roomList);
        mapLock.unlock();
    }

    /**
     * pose is in world units; the render-unit copy is kept for area placement, and pose[2] in the
     * caller's array is overwritten with π/2.
     */
    public void updateNavigationPoint(float[] pose) {
        mapLock.lock();
        navigationPose[0] = pose[0] * MAP_UNIT / resolution;
        navigationPose[1] = pose[1] * MAP_UNIT / resolution;
        pose[2] = (float) (Math.PI / 2);
        navigationLayer.updatePose(pose);
        Logger.debug(TAG, "updateNavigationPoint -> pose : " + Arrays.toString(pose));
        mapLock.unlock();
    }

    /**
     * Each entry is [areaId, type, count, then count pairs of world coordinates]; count is 0 for
     * an empty slot that still has saved data and 4 otherwise, so entries are 3 or 11 floats long.
     */
    public Vector<float[]> getAreaVectors() {
        Vector<float[]> areaList = new Vector<>();
        for (AreaLayer area : getAreasForMode(cleanMode)) {
            if (area.getId() == -1 && !area.hasSaved()) {
                continue;
            }

            // The skip above leaves an empty slot here only when it has saved data, so the
            // condition picks between 0 and 4 corners.
            float[] tempT = new float[3 + ((area.getId() == -1 && area.hasSaved() ) ? 0 : 4) * 2];
            float[] points;
            //Line
            if (area.getShape() == 2) {

                // A line is widened to the four-corner layout by repeating each endpoint:
                // endpoints (a, b) and (c, d) become a, b, a, b, c, d, c, d.
                points = new float[8];
                float[] allPoint = area.getPoints();
                //Fill in points
                points[0] = allPoint[0];
                points[1] = allPoint[1];

                points[2] = allPoint[0];
                points[3] = allPoint[1];

                points[4] = allPoint[2];
                points[5] = allPoint[3];

                points[6] = allPoint[2];
                points[7] = allPoint[3];
                Log.i(TAG, "getAreaData: " + Arrays.toString(points));
            } else {
                points = area.getPoints();
            }
            tempT[0] = area.getAreaId();
            tempT[1] = area.getType();
            tempT[2] = (area.getId() == -1 && area.hasSaved()) ? 0 : 4;
            int startIndex = 3;
            // Converts render units back to world units by multiplying by resolution / MAP_UNIT.
            for (int i = 0; i < tempT.length - 3; i++) {
                tempT[startIndex] = points[i] * resolution / MAP_UNIT;
                startIndex++;
            }
            Logger.debug(TAG, "tempF : " + Arrays.toString(tempT));
            areaList.add(tempT);
        }
        return areaList;
    }

    public void updateRoomPatrol(List<MapPoseInfo> pathList) {
        mapLock.lock();

        // Replaces the drawn history path under the lock.
        gridLayer.updateHistoryPath(pathList);
        mapLock.unlock();
    }

    /**
     * Same pattern as updateNavigationPoint: the render-unit copy goes to pointPose, the world
     * pose goes to pathLayer, and the caller's pose[2] is set to π/2.
     */
    public void updatePointPose(float[] pose) {
        mapLock.lock();
        pointPose[0] = pose[0] * MAP_UNIT / resolution;
        pointPose[1] = pose[1] * MAP_UNIT / resolution;
        pose[2] = (float) (Math.PI / 2);
        pathLayer.setPose(pose);
        mapLock.unlock();
    }

    /**
     * Reads exactly ten entries, one per patrol slot, so patrolInfo must hold at least ten.
     */
    public void updatePatrolPose(List<PatrolInfo> patrolInfo) {
        mapLock.lock();

        Logger.debug(TAG, "updatePatrolPose ->mCleanMode : " + cleanMode + " , patrolInfo : " + patrolInfo);
        float[] patrolPose = new float[3];

        for (int i = 0; i < 10; i++) {
            NavigationMap patrolPoint = patrolPoints.get(i);
            PatrolInfo patrol = patrolInfo.get(i);
            patrolPose[0] = patrol.getX();
            patrolPose[1] = patrol.getY();

            // A slot becomes active only when neither coordinate equals the placeholder 1100;
            // otherwise it is marked empty, yet it still gets the pose.
            if (patrolPose[0] != 1100 && patrolPose[1] != 1100) {
                patrolPoint.setPointIndex(0);
            } else {
                patrolPoint.setPointIndex(-1);
            }
            patrolPose[2] = (float) (Math.PI / 2);
            patrolPoint.setCleanMode(cleanMode);
            patrolPoint.setScale(resolution);
            Logger.debug(TAG, "updatePatrolPose ->mCleanMode : " + cleanMode + " , patrolPose : " + Arrays.toString(patrolPose));
            patrolPoint.updatePose(patrolPose);
        }
        mapLock.unlock();
    }

    public void setPlaceholder(boolean z) {

    }

    public void updateCleanPlanSelect(List<CleanPlanInfo.RoomCleanPlan.CleanRoomInfo> cleanRoomList) {
        mapLock.lock();
        Logger.debug(TAG, "updateCleanPlanSelect");
        for (RoomLayer cleanRoom : cleanRooms) {
            for (CleanPlanInfo.RoomCleanPlan.CleanRoomInfo room : cleanRoomList) {
                if (cleanRoom.getRoomId() == room.getRoomId()) {
                    Logger.debug(TAG, "cleanRoom.getCleanType : " + (int) room.getCleanType());
                    break;
                }
            }
        }

        mapLock.unlock();
    }

    /**
     * Gives the world pose to the path layer, which uses it when drawing the history path.
     */
    public void updateRobotPose(float[] pose) {
        mapLock.lock();
        gridLayer.setPose(pose);
        mapLock.unlock();
    }


    /**
     * Rebuilds the room list from scratch, so pressed and selected flags of earlier rooms are
     * lost; positions use the current resolution, so updateGlobalMap should have run first.
     */
    public void updateCleanPlan(List<CleanPlanInfo.CleanRoom> rooms) {
        mapLock.lock();
        int size = rooms.size();

        cleanRooms.clear();

        for (int i = 0; i < size; i++) {
            RoomLayer room = new RoomLayer(context);
            room.setResolution(resolution);
            CleanPlanInfo.CleanRoom cleanRoom = rooms.get(i);
            String name = cleanRoom.getCleanName();
            float[] poses = {
                    cleanRoom.getX() * MAP_UNIT / resolution,
                    cleanRoom.getY() * MAP_UNIT / resolution
            };
            Logger.debug(TAG, "updateCleanPlan -> i : " + i + ", name : " + name + ", point : " + Arrays.toString(poses) + " ,isSelectRoom++ =" + isSelectRoom);
            room.setRoomId(cleanRoom.getRoomId());
            room.setEnabled(cleanRoom.getEnable());
            room.setPoint(poses, name);
            cleanRooms.add(room);
        }
        mapLock.unlock();

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPendingMode(int newMode) {
        this.pendingMode = newMode;
    }

    /**
     * Example with a 1080x1920 surface (viewSize 1920): screen (540, 960) gives ndcX = (540 + 420)
     * / 1920 * 2 - 1 = 0 and ndcY = 0, the viewport center, which maps back to render-space origin
     * when there is no pan.
     */
    public float[] screenToWorldPoint(float screenX, float screenY) {

        // The half-difference term matches the negative viewport offset from onSurfaceChanged,
        // where the square viewport overhangs the shorter side.
        float ndcX = ((screenX + (viewSize - surfaceWidth) / 2f) / viewSize) * 2 - 1;
        float ndcY = 1 - ((screenY + (viewSize - surfaceHeight) / 2f) / viewSize) * 2;

        // Inverse transform
        float[] invMatrix = new float[16];
        // Inverts the current view transform on every call; a stale modelMatrix gives stale
        // results.
        Matrix.invertM(invMatrix, 0, modelMatrix, 0);

        // Point transformed to Map space
        float[] result = new float[2];
        // Only the 2D part of the inverse is applied, with z = 0 and w = 1.
        result[0] = invMatrix[0] * ndcX + invMatrix[4] * ndcY + invMatrix[8] * 0 + invMatrix[12] * 1;
        result[1] = invMatrix[1] * ndcX + invMatrix[5] * ndcY + invMatrix[9] * 0 + invMatrix[13] * 1;
        return result;
    }

    public void setAreaEdit(boolean isEnable) {
        isAreaEdit = isEnable;
    }

    /**
     * Reverses screenToWorldPoint, except that its input is in world units and is scaled to render
     * units first.
     */
    public float[] worldPointToView(float wallX, float wallY) {
        wallX = wallX * MAP_UNIT / resolution;
        wallY = wallY * MAP_UNIT / resolution;
        float[] mvpMatrix = new float[16];
        // Works on a private copy so that the frame's mvpMatrix field is not disturbed.
        System.arraycopy(this.modelMatrix, 0, mvpMatrix, 0, mvpMatrix.length);
        float coverX = mvpMatrix[0] * wallX + mvpMatrix[4] * wallY + mvpMatrix[8] * 0 + mvpMatrix[12] * 1;
        float coverY = mvpMatrix[1] * wallX + mvpMatrix[5] * wallY + mvpMatrix[9] * 0 + mvpMatrix[13] * 1;

        // Example: NDC (0, 0) on a 1080x1920 surface gives (960 - 420, 960 - 0) = (540, 960), the
        // screen center.
        float newX = (coverX + 1) * viewSize / 2f - (viewSize - surfaceWidth) / 2f;
        float newY = (1 - coverY) * viewSize / 2f - (viewSize - surfaceHeight) / 2f;
        Logger.debug(TAG, "glPointToViewPoint -> coverX : " + coverX + ", coverY : " + coverY);
        return new float[]{newX, newY};
    }

    /**
     * Unselects every occupied slot in the active list.
     */
    public void deselectAll() {
        for (AreaLayer areaMap : getAreasForMode(cleanMode)) {

            if (areaMap.getId() == -1) {
                continue;
            }
            areaMap.setSelected(false);
        }
    }

    /**
     * x and y are render units; an area already in edit wins first, and setIndex(-1) there clears
     * any handle index.
     */
    public boolean detectPressPoint(float x, float y) {
        //Determine whether the point is in the edited area
        for (AreaLayer areaMap : getAreasForMode(cleanMode)) {
            if (areaMap.getId() == -1) {
                continue;
            }
            if (areaMap.isEditing()) {
                if (areaMap.containsPoint(x, y)) {
                    areaMap.setIndex(-1);
                    selectedArea = areaMap;
                    return true;
                }
            }
        }

        boolean isPressPoint = false;
        // Otherwise select the first area containing the point
        for (AreaLayer areaMap : getAreasForMode(cleanMode)) {
            if (areaMap.getId() == -1) {
                continue;
            }
            areaMap.setIndex(-1);
            areaMap.setSelected(false);
            if (isPressPoint) {
                continue;
            }
            //In mode 4 only areas of type 0 can be selected
            if (cleanMode == 4 && areaMap.getType() != 0) {
                continue;
            }

            if (areaMap.containsPoint(x, y)) {
                isPressPoint = true;
                areaMap.setSelected(true);
                selectedArea = areaMap;
            }
            Logger.debug(TAG, "detectPressPoint index : " + areaMap.getIndex()
                    + ", isPressPoint : " + isPressPoint + ", mIsEdit : " + areaMap.isEditing());
        }
        return isPressPoint;
    }

    public void setCleanMode(int mode) {
        this.cleanMode = mode;
    }

    /**
     * Same computation as screenToWorldPoint.
     */
    public float[] screenToMapPoint(float x, float y) {

        float ndcX = ((x + (viewSize - surfaceWidth) / 2f) / viewSize) * 2 - 1;
        float ndcY = 1 - ((y + (viewSize - surfaceHeight) / 2f) / viewSize) * 2;

        // Invert transformation matrix
        float[] invMatrix = new float[16];
        Matrix.invertM(invMatrix, 0, modelMatrix, 0);

        // Calculate position of the point in map space
        float[] result = new float[2];
        result[0] = invMatrix[0] * ndcX + invMatrix[4] * ndcY + invMatrix[8] * 0 + invMatrix[12] * 1;
        result[1] = invMatrix[1] * ndcX + invMatrix[5] * ndcY + invMatrix[9] * 0 + invMatrix[13] * 1;

        return result;
    }

    /**
     * mapLayer receives the mode every time, but cell highlighting changes only in mode 23, where
     * the chosen room is lit and all other rooms are turned off.
     */
    public void setRoomSelected(int chooseRoomId, boolean isSelect) {

        mapLayer.setMode(this.cleanMode);
        if (cleanMode != 23) {
            return;
        }
        for (int i = 0, size = cleanRooms.size(); i < size; i++) {
            RoomLayer room = cleanRooms.get(i);
            if (chooseRoomId == room.getRoomId()) {
                mapLayer.highlightCells(room.getRoomId(), true);

            } else {
                mapLayer.highlightCells(room.getRoomId(), false);
            }
        }
    }

    //glSurfaceView to View
    public int[] worldPointToScreenInt(float coverX, float coverY) {
        float[] mvpMatrix = new float[16];
        System.arraycopy(this.modelMatrix, 0, mvpMatrix, 0, mvpMatrix.length);
        float coverX1 = mvpMatrix[0] * coverX + mvpMatrix[4] * coverY + mvpMatrix[8] * 0 + mvpMatrix[12] * 1;
        float coverY1 = mvpMatrix[1] * coverX + mvpMatrix[5] * coverY + mvpMatrix[9] * 0 + mvpMatrix[13] * 1;

        Logger.debug(TAG, "glPointToViewPoint -> coverX : " + coverX1 + ", coverY : " + coverY1);
        int newX = (int) (((coverX1 + 1) * viewSize) / 2f - ((viewSize - surfaceWidth) / 2f));
        int newY = (int) (((1 - coverY1) * viewSize) / 2f - ((viewSize - surfaceHeight) / 2f));
        return new int[]{newX, newY};
    }

    /**
     * Picks a list by flag: editAreas when true, roomAreas when false.
     */
    private List<AreaLayer> getAreaList(boolean isEdit) {
        if (isEdit) {
            return editAreas;
        }
        return roomAreas;
    }

    /**
     * Same selection, line widening and unit conversion as getAreaVectors, but all points are
     * copied into the info's own array, which must hold at least that many floats.
     */
    public List<AreaByteInfo> getAreaBytes() {
        List<AreaByteInfo> areas = new ArrayList<>();
        for (AreaLayer area : getAreasForMode(cleanMode)) {
            if (area.getId() == -1 && !area.hasSaved()) {
                continue;
            }
            AreaByteInfo info = new AreaByteInfo();
            float[] points;
            //Line
            if (area.getShape() == 2) {

                points = new float[8];
                float[] allPoint = area.getPoints();
                points[0] = allPoint[0];
                points[1] = allPoint[1];

                points[2] = allPoint[0];
                points[3] = allPoint[1];

                points[4] = allPoint[2];
                points[5] = allPoint[3];

                points[6] = allPoint[2];
                points[7] = allPoint[3];
                Log.i(TAG, "getAreaData: " + Arrays.toString(points));
            } else {
                points = area.getPoints();
            }
            info.setId(area.getAreaId());
            info.setType(area.getType());
            info.setCount((area.getId() == -1 && area.hasSaved()) ? 0 : 4);

            float[] floats = info.getPoint();
            int startIndex = 0;

            for (int i = 0; i < points.length; i++) {
                floats[startIndex] = points[i] * resolution / MAP_UNIT;
                startIndex++;
            }
            areas.add(info);
        }

        return areas;
    }

    /**
     * Chooses by the cleanMode field: roomAreas in mode 4, editAreas in all other modes.
     */
    private List<AreaLayer> getAreasForMode(int mode) {
        if (cleanMode == 4) {
            return roomAreas;
        } else {
            return editAreas;
        }
    }
    /**
     * Select the specified area
     */
    public int selectAreaAt(float x, float y) {
        for (AreaLayer layer : getAreasForMode(cleanMode)) {
            if (layer.getId() == -1) continue;
            int hit = layer.hitIndex(x, y);
            if (hit >= 0) {
                selectedArea = layer;
                selectedArea.setEditing(true);
                return hit;
            }
        }
        return -1;
    }

    /**
     * Unselects every occupied slot, then fills the first empty one with a new rectangle at the
     * shifted view center and leaves it selected and in edit; with all ten slots taken nothing is
     * added.
     */
    public void addAreaRect(boolean isEdit, int type) {

        Logger.debug(TAG, "addAreaRect -> mResolution : " + resolution + ", mRobotPose : " + Arrays.toString(robotPose));
        mapLock.lock();
        for (AreaLayer area : getAreaList(isEdit)) {
            if (area.getId() == -1) {
                continue;
            }
            area.setSelected(false);
        }
        Logger.info(TAG, "mTranslate : " + translateX + ", " + translateY);
        for (AreaLayer area : getAreaList(isEdit)) {
            if (area.getId() == -1) {
                area.addRect(
                        isEdit,
                        type,
                        resolution,
                        getFlickerCenter(),
                        robotPose,
                        navigationPose,
                        pointPose
                );
                area.setSelected(true);
                area.setEditing(true);
                break;
            }
        }
        mapLock.unlock();

    }

    public void setAutoFollow(boolean isFollow) {
        autoFollow = isFollow;
    }

    /**
     * x and y are screen pixels; a hit on an edit area ends the call with true, before any point
     * logic runs.
     */
    public boolean detectCoverPoint(float x, float y) {
        //The clicked location is converted to map coordinates
        float[] pose = screenToWorldPoint(x, y);
        //Whether the click is within an edited area
        if (isSpotInWall(pose[0], pose[1])) {
            return true;
        }
        navigationLayer.setCleanMode(cleanMode);
        // Patrol points
        if (cleanMode == 15) {
            if (pose == null) {
                return false;
            }
            // Determine whether an existing point is clicked
            if (isSpotInSpot(pose[0], pose[1])) {
                Log.e(TAG, "coverNavigationPointNew: \u70b9\u5728\u4e86\u70b9\u4e0a");
                return true;
            }
            Log.e(TAG, "coverNavigationPointNew: \u70b9\u5728\u4e86  \u5916\u9762" + countValidPatrol());
            // Counts only active points that are off the placeholder, against the pool of ten.
            if (countValidPatrol() > 10) {
                return false;
            }
            // The first empty slot becomes a new point at the click, in world units; occupied
            // slots before it leave edit state, while those after it keep theirs.
            for (NavigationMap patrolPoint : patrolPoints) {

                if (patrolPoint.getPointIndex() == -1) {
                    patrolPoint.setPointIndex(0);
                    patrolPoint.setEditing(true);
                    patrolPoint.setCleanMode(cleanMode);
                    patrolPoint.setScale(resolution);
                    float[] patrolPose = {
                            pose[0] * resolution / MAP_UNIT,
                            pose[1] * resolution / MAP_UNIT,
                            (float) Math.PI / 2
                    };
                    patrolPoint.updatePose(patrolPose);
                    break;
                } else {
                    patrolPoint.setEditing(false);
                }
            }
        } else {
            // Set the navigation point
            mapLock.lock();
            navigationPose[0] = pose[0];
            navigationPose[1] = pose[1];
            navigationLayer.updatePose(new float[]{pose[0] * resolution / MAP_UNIT, pose[1] * resolution / MAP_UNIT, (float) (Math.PI / 2)});
            mapLock.unlock();
        }
        // Returns false whenever a point is placed, so true means only that an existing area or
        // point was hit.
        return false;
    }

    /**
     * The first area in edit decides: rectangles (shape 1) and lines (shape 2) take the point
     * through their own update, and anything else returns false.
     */
    public boolean updateRectPose(float[] point) {
        Log.i(TAG, "updateRectPose: robotPose  " + Arrays.toString(point));
        for (AreaLayer area : editAreas) {
            if (area.getId() == -1) {
                continue;
            }
            Log.i(TAG, "updateRectPose: robotPose  " + area.isEditing() + " , " + area.getShape());
            if (area.isEditing() && area.getShape() == 1) {
                return area.updateRectPose(point);
            } else if (area.isEditing() && area.getShape() == 2) {
                return area.updateLinePose(point);
            }
        }
        return false;
    }

    /**
     * Ignored while areas are being edited, so incoming data cannot overwrite an edit in progress.
     */
    public void updateAreaData(boolean isEdit, int count, Vector<Integer> lastAreaId,
                               Vector<Integer> lastAreaType, Vector<float[]> lastAreaPoint) {

        if (isAreaEdit()) {
            Logger.debug(TAG, "updateAreaData isAreaEdit, return !");
            return;
        }

        List<AreaLayer> areaList = getAreaList(isEdit);
        // The list is cleared before the input is checked, so invalid input leaves it empty.
        clearAreas(areaList);

        if ((count <= 0) || (lastAreaId == null) || lastAreaPoint == null || (lastAreaId.size() != lastAreaPoint.size())) {
            return;
        }
        // Each entry goes into the first slot whose id is -1; lastAreaType is read with the same
        // index, so it needs at least as many entries as lastAreaId.
        for (int i = 0; i < lastAreaId.size(); i++) {

            int id = lastAreaId.get(i);
            int type = lastAreaType.get(i);
            float[] pose = lastAreaPoint.get(i);
            Logger.debug(TAG, "updateAreaData -> pose : " + Arrays.toString(pose));

            for (AreaLayer area : areaList) {
                if (area.getId() == -1) {
                    AreaLayer areaMap = area;
                    areaMap.addArea(isEdit, id, type, pose, resolution, robotPose, pointPose);
                    break;
                }
            }
        }
    }

    /**
     * Only a rectangle (shape 1) in edit responds; it returns false when none is found.
     */
    public boolean updateAreaPose(float[] point) {

        for (AreaLayer area : editAreas) {
            if (area.getId() == -1) {
                continue;
            }
            if (area.isEditing() && area.getShape() == 1) {
                return area.updateRectSelect(point);
            }
        }
        return false;
    }

    /**
     * Number of occupied slots in the chosen list, 0 to 10.
     */
    public int countAreas(boolean isEdit) {
        int count = 0;
        for (AreaLayer area : getAreaList(isEdit)) {
            if (area.getId() == -1) {
                continue;
            }
            count++;
        }
        return count;
    }


    /**
     * Clears only roomAreas; editAreas are left as they are.
     */
    public void clearAllAreas() {
        clearAreas(roomAreas);
    }

    /**
     * Marks each slot empty and drops its saved points, so restoreAreas discards it afterwards.
     */
    public void clearAreas(List<AreaLayer> areas) {
        mapLock.lock();
        for (AreaLayer areaLayer : areas) {
            areaLayer.setStatus(-1);
            areaLayer.setIndexOrReset(-1);
            areaLayer.setSaved(false);
            areaLayer.setSavedPoints(null);
        }

        // Resetting the phase places the next new area exactly at the view center.
        flickerPhase = 0f;
        mapLock.unlock();
    }

    /**
     * Same dispatch as updateRectPose but through setRectPose and updateLineAt.
     */
    public boolean setPatrolPose(float[] point) {
        for (AreaLayer area : editAreas) {

            if (area.getId() == -1) {
                continue;
            }
            if (area.isEditing() && area.getShape() == 1) {
                return area.setRectPose(point);

            } else if (area.isEditing() && area.getShape() == 2) {
                return area.updateLineAt(point);
            }
        }
        return false;
    }

    /**
     * A handle index of 0 or more moves that handle; otherwise the area is given a new point from
     * the drag.
     */
    public void updateSelectedArea(float[] prePoint, float[] curPoint) {
        if (selectedArea == null) {
            return;
        }
        selectedArea.setEditing(true);
        if (selectedArea.getPointIndex() >= 0) {
            selectedArea.movePointPose(prePoint, curPoint);
        } else {
            selectedArea.createPointPose(prePoint, curPoint);
        }
    }



    /**
     * A null set leaves selection unchanged; otherwise only rooms whose byte id is in the set stay
     * selected.
     */
    public void setMapSelectRoom(Set<Byte> mRoomSet) {
        if (mRoomSet == null) {
            return;
        }
        mapLock.lock();

        Log.e(TAG,"setMapSelectRoom: ---- "+ cleanRooms.size());
        Log.e(TAG,"resetSelectRoom: ---- mRoomSet "+ mRoomSet);
        for (RoomLayer lay: cleanRooms){
            lay.setSelected(false);
            for (Byte id: mRoomSet){
                if(lay.getRoomId() == id){
                    lay.setSelected(true);
                    break;
                }
            }
        }
        mapLock.unlock();
    }

    /**
     * Renames only the first pressed room; with no pressed room nothing changes.
     */
    public void setRoomName(String toString) {
        for (RoomLayer room : cleanRooms) {
            if (room.isPressed()) {
                //Set room name
                room.setName(toString);
                break;
            }
        }
    }

    public void setIsSelectRoom(boolean z) {
        this.isSelectRoom = z;
    }


    /**
     * Holds mapLock for the whole frame, so update methods called during drawing wait until it
     * ends.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        mapLock.lock();

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Snapshot of the view transform for this frame, uploaded as the shader matrix.
        System.arraycopy(this.modelMatrix, 0, mvpMatrix, 0, mvpMatrix.length);

        // Draw all layers
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
        mapLayer.draw(positionLocation, coordinateLocation);

        // Modes below 20 also show the travelled path, the point layer and the robot icon.
        if (cleanMode < 20) {
            gridLayer.drawPath(this.modelMatrix, positionLocation, pointSizeLocation, scale);
        }

        // The path layer uses its own program, switch back
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);

        if (cleanMode < 20) {
            pathLayer.draw(positionLocation, coordinateLocation);
            robotLayer.drawIcon(positionLocation, coordinateLocation);
        }

        // Areas and the navigation target, then room markers, then walls, so walls are drawn over
        // rooms.
        drawLayers();
        drawRooms();
        wallLayer.draw(positionLocation, coordinateLocation);

        // Patrol points appear only in mode 15 and only while enabled; the point in edit also
        // draws its range.
        if (cleanMode == 15) {
            for (NavigationMap patrolPoint : patrolPoints) {
                if (patrolPoint.getPointIndex() == -1 || !isEnabled()) {
                    continue;
                }
                patrolPoint.draw(positionLocation, coordinateLocation);
                if (patrolPoint.isEditing()) {
                    patrolPoint.updatePathRange(positionLocation, coordinateLocation);
                }
            }
        }
        mapLock.unlock();
    }


    /**
     * The viewport is a square of the larger side centered on the surface, which keeps map pixels
     * square; screenToWorldPoint and worldPointToView assume this layout.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        Log.e("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + surfaceWidth + "   ,mHeight  " + surfaceHeight);
        viewSize = surfaceWidth >= surfaceHeight ? surfaceWidth : surfaceHeight;
        maxSize = surfaceWidth >= surfaceHeight ? surfaceWidth : surfaceHeight;

        Logger.debug(TAG, "onSurfaceChanged width : " + width + ", height : " + height);

        // Square viewport of the larger side, centered on the surface
        int offsetX = 0;
        int offsetY = 0;
        if (width < height) {
            // Portrait 1080x1920 gives offsetX = -420 and a 1920x1920 viewport from (-420, 0), so
            // 420 pixels hang off each side.
            offsetX = (width - height) / 2;
            width = height;
        } else {
            // Landscape 1920x1080 gives offsetY = -420, and width already holds the larger side.
            offsetY = (height - width) / 2;
        }

        GLES20.glViewport(offsetX, offsetY, width, width);
    }

    /**
     * Creates every GL program and texture while the new context is current; it is called again
     * after the context is recreated, so all layers get fresh GL resources.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mapLock.lock();
        Logger.debug(TAG, "onSurfaceCreated");
        GLES20.glClearColor(1, 1, 1, 1);
        initProgram();
        gridLayer.initProgram();
        robotLayer.createTexture();
        pathLayer.createTexture();
        navigationLayer.createTexture();
        areaLayer.createTexture();
        wallLayer.initProgram();

        for(AreaLayer area: roomAreas){
            area.createTexture();
        }
        for(AreaLayer area: editAreas){
            area.createTexture();
        }

        for(NavigationMap navigationMap: patrolPoints){
            navigationMap.createTexture();
        }
        mapLock.unlock();
    }

}
