package app.robot.map;

import android.content.Context;
import android.opengl.GLES20;

import com.mivevo.model.MarkerBitmaps;

import java.nio.FloatBuffer;

/**
 * One editable clean area or virtual wall of the second stack. Points are in model units
 * (metres x screenResolution / resolution). A rectangle (shape 1) holds four corners in the order
 * top-left, bottom-left, bottom-right, top-right; a line (shape 2) holds its two ends in the first
 * four values. A free slot has status -1 and reports id -1.
 */
public class AreaLayer extends MapLayer {
    private static final float DEFAULT_SIZE = 1.0f;   // metres, side of a new rectangle or line
    private static final float TOUCH_SLACK = 0.2f;    // metres
    private static final float HANDLE_RADIUS = 0.3f;  // metres
    private static final int RECT_COLOR = 0x60f88978;
    private static final int LINE_COLOR = 0xffe5484d;

    private int id;
    private int status = -1;
    private int areaId;
    private int type;
    private int shape = 1;
    private int pointIndex = -1;
    private boolean editing;
    private boolean selected;
    private boolean saved;
    private float[] points = new float[8];
    private float[] savedPoints;
    private float zoom = 1.6f;

    private final TopLeftIcon topLeft;
    private final BottomLeftIcon bottomLeft;
    private final BottomRightIcon bottomRight;
    private final TopRightIcon topRight;
    private FloatBuffer shapeBuffer = allocate(8);
    private FloatBuffer colorBuffer = allocate(16);

    public AreaLayer(Context context) {
        super(context);
        topLeft = new TopLeftIcon(context);
        bottomLeft = new BottomLeftIcon(context);
        bottomRight = new BottomRightIcon(context);
        topRight = new TopRightIcon(context);
        icon = MarkerBitmaps.solid(RECT_COLOR);
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The slot number, or -1 for a free slot. */
    public int getId() {
        return status == -1 ? -1 : id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIndex(int index) {
        this.pointIndex = index;
    }

    public int getIndex() {
        return pointIndex;
    }

    public void setIndexOrReset(int index) {
        this.pointIndex = index;
        if (index < 0) {
            editing = false;
            selected = false;
        }
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (!selected) {
            editing = false;
        }
    }

    /** True when the area differs from what the robot holds: new, moved or deleted. */
    public boolean isSelectable() {
        if (status == -1) {
            return saved;
        }
        if (!saved || savedPoints == null) {
            return true;
        }
        int n = shape == 2 ? 4 : 8;
        for (int i = 0; i < n; i++) {
            if (savedPoints[i] != points[i]) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public float[] getSavedPoints() {
        return savedPoints;
    }

    public void setSavedPoints(float[] savedPoints) {
        this.savedPoints = savedPoints;
    }

    public float[] getPoints() {
        return points;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public int getShape() {
        return shape;
    }

    public int getType() {
        return type;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
        topLeft.setScale(resolution);
        bottomLeft.setScale(resolution);
        bottomRight.setScale(resolution);
        topRight.setScale(resolution);
    }

    /** The view's zoom. */
    @Override
    public void setScale(float zoom) {
        this.zoom = zoom;
    }

    /** Lays out the rectangle's quad and handles from its points (model units). */
    public void setPose(float[] pts) {
        this.points = pts;
        // Strip order: TL, BL, TR, BR.
        positions[0] = pts[0];
        positions[1] = pts[1];
        positions[2] = pts[2];
        positions[3] = pts[3];
        positions[4] = pts[6];
        positions[5] = pts[7];
        positions[6] = pts[4];
        positions[7] = pts[5];
        writePositions();
        visible = true;
        placeHandles();
    }

    /** Lays out a line from its points (model units): the two ends, repeated to fill 8 values. */
    public void restoreLine(float[] pts) {
        pts[4] = pts[2];
        pts[5] = pts[3];
        pts[6] = pts[0];
        pts[7] = pts[1];
        this.points = pts;
        System.arraycopy(pts, 0, positions, 0, 8);
        writePositions();
        visible = true;
        placeHandles();
    }

    private void layout(float[] pts) {
        if (shape == 2) {
            restoreLine(pts);
        } else {
            setPose(pts);
        }
    }

    private void placeHandles() {
        float s = unit();
        if (s == 0) {
            return;
        }
        float up = (float) (Math.PI / 2);
        topLeft.draw(new float[]{points[0] / s, points[1] / s, up});
        bottomLeft.draw(new float[]{points[2] / s, points[3] / s, up});
        bottomRight.draw(new float[]{points[4] / s, points[5] / s, up});
        topRight.draw(new float[]{points[6] / s, points[7] / s, up});
    }

    /**
     * A new area at centre (model units): a rectangle for type 1, a line for type 2. Its type number
     * is 0 for a rectangle and 1 for a line.
     */
    public void addRect(boolean isEdit, int type, float res, float[] centre, float[] robot, float[] nav, float[] charger) {
        setResolution(res);
        this.shape = type == 2 ? 2 : 1;
        this.type = shape - 1;
        this.areaId = id;
        this.status = 0;
        this.saved = false;
        this.savedPoints = null;
        float half = DEFAULT_SIZE * unit() / 2f;
        float cx = centre[0];
        float cy = centre[1];
        float[] pts;
        if (shape == 2) {
            pts = new float[]{cx - half, cy, cx + half, cy, 0, 0, 0, 0};
        } else {
            pts = new float[]{cx - half, cy + half, cx - half, cy - half, cx + half, cy - half, cx + half, cy + half};
        }
        layout(pts);
    }

    /** An area the robot holds: points in metres (n = pts.length / 2; 2 points = line). */
    public void addArea(boolean isEdit, int areaId, int type, float[] pts, float res, float[] robot, float[] charger) {
        setResolution(res);
        this.areaId = areaId;
        this.type = type;
        this.shape = pts.length == 4 ? 2 : 1;
        this.status = 0;
        float s = unit();
        float[] model = new float[8];
        for (int i = 0; i < Math.min(8, pts.length); i++) {
            model[i] = pts[i] * s;
        }
        layout(model);
        this.saved = true;
        this.savedPoints = model.clone();
    }

    private float[] bounds(float slack) {
        int n = shape == 2 ? 2 : 4;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, points[i * 2]);
            maxX = Math.max(maxX, points[i * 2]);
            minY = Math.min(minY, points[i * 2 + 1]);
            maxY = Math.max(maxY, points[i * 2 + 1]);
        }
        return new float[]{minX - slack, minY - slack, maxX + slack, maxY + slack};
    }

    private boolean nearLine(float x, float y, float slack) {
        float x0 = points[0], y0 = points[1], x1 = points[2], y1 = points[3];
        float dx = x1 - x0, dy = y1 - y0;
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - x0) * dx + (y - y0) * dy) / len2));
        float px = x0 + t * dx - x, py = y0 + t * dy - y;
        return Math.sqrt(px * px + py * py) <= slack;
    }

    /** Is the point (model units) on the area. */
    public boolean containsPoint(float x, float y) {
        if (status == -1) {
            return false;
        }
        float slack = TOUCH_SLACK * unit();
        if (shape == 2) {
            return nearLine(x, y, slack);
        }
        float[] b = bounds(slack);
        return x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3];
    }

    /**
     * Which part the point (model units) touches: a handle (0..3, 0..1 for a line), 4 for the
     * body, -1 for none. The handle becomes the point index (-1 for the body).
     */
    public int hitIndex(float x, float y) {
        if (status == -1) {
            return -1;
        }
        float radius = HANDLE_RADIUS * unit();
        int n = shape == 2 ? 2 : 4;
        for (int i = 0; i < n; i++) {
            float dx = points[i * 2] - x;
            float dy = points[i * 2 + 1] - y;
            if (Math.sqrt(dx * dx + dy * dy) <= radius) {
                pointIndex = i;
                return i;
            }
        }
        if (containsPoint(x, y)) {
            pointIndex = -1;
            return 4;
        }
        return -1;
    }

    /** Drags the handle at the point index from prev to cur; a rectangle stays square-sided. */
    public void movePointPose(float[] prev, float[] cur) {
        if (pointIndex < 0) {
            return;
        }
        float dx = cur[0] - prev[0];
        float dy = cur[1] - prev[1];
        float[] pts = points.clone();
        if (shape == 2) {
            if (pointIndex > 1) {
                return;
            }
            pts[pointIndex * 2] += dx;
            pts[pointIndex * 2 + 1] += dy;
        } else {
            int c = pointIndex;
            int sameX = c == 0 ? 1 : c == 1 ? 0 : c == 2 ? 3 : 2;
            int sameY = c == 0 ? 3 : c == 1 ? 2 : c == 2 ? 1 : 0;
            pts[c * 2] += dx;
            pts[c * 2 + 1] += dy;
            pts[sameX * 2] = pts[c * 2];
            pts[sameY * 2 + 1] = pts[c * 2 + 1];
            float min = 0.3f * unit();
            if (pts[4] - pts[0] < min || pts[1] - pts[3] < min) {
                return;
            }
        }
        layout(pts);
    }

    /** Moves the whole area by cur - prev. */
    public void createPointPose(float[] prev, float[] cur) {
        float dx = cur[0] - prev[0];
        float dy = cur[1] - prev[1];
        float[] pts = points.clone();
        for (int i = 0; i < 8; i += 2) {
            pts[i] += dx;
            pts[i + 1] += dy;
        }
        layout(pts);
    }

    private boolean covers(float[] point) {
        return point != null && containsPoint(point[0], point[1]);
    }

    /** Does this rectangle cover the robot (model units). */
    public boolean updateRectPose(float[] robot) {
        return covers(robot);
    }

    /** Does this line pass over the robot (model units). */
    public boolean updateLinePose(float[] robot) {
        return covers(robot);
    }

    /** Does this rectangle cover the charger (model units). */
    public boolean updateRectSelect(float[] charger) {
        return covers(charger);
    }

    /** Does this rectangle cover the spot target (model units). */
    public boolean setRectPose(float[] nav) {
        return covers(nav);
    }

    /** Does this line pass over the spot target (model units). */
    public boolean updateLineAt(float[] nav) {
        return covers(nav);
    }

    @Override
    public int createTexture() {
        if (icon == null || icon.isRecycled()) {
            icon = MarkerBitmaps.solid(RECT_COLOR);
        }
        topLeft.createTexture();
        bottomLeft.createTexture();
        bottomRight.createTexture();
        topRight.createTexture();
        return super.createTexture();
    }

    /** The rectangle's fill. */
    @Override
    public void draw(int positionLocation, int texCoordLocation) {
        if (status == -1 || shape == 2) {
            return;
        }
        super.draw(positionLocation, texCoordLocation);
    }

    /** The handles at the two ends of the top-left/bottom-right diagonal. */
    public void drawCorner(int positionLocation, int texCoordLocation) {
        topLeft.draw(positionLocation, texCoordLocation);
        bottomRight.draw(positionLocation, texCoordLocation);
    }

    /** The other handles (both ends of a line). */
    public void drawHandles(int positionLocation, int texCoordLocation) {
        bottomLeft.draw(positionLocation, texCoordLocation);
        if (shape == 2) {
            topLeft.draw(positionLocation, texCoordLocation);
        } else {
            topRight.draw(positionLocation, texCoordLocation);
        }
    }

    /** All four handles, kept at their size on screen for the zoom. */
    public void drawBorder(int positionLocation, int texCoordLocation) {
        topLeft.draw(positionLocation, texCoordLocation);
        bottomLeft.draw(positionLocation, texCoordLocation);
        bottomRight.draw(positionLocation, texCoordLocation);
        topRight.draw(positionLocation, texCoordLocation);
    }

    /** The outline (rectangle) or the wall line, in the area's colour. */
    public void drawShape(float[] mvp, int program, int positionLocation, int colorLocation,
                          int pointSizeLocation, float scale, boolean editing) {
        if (status == -1) {
            return;
        }
        int n = shape == 2 ? 2 : 4;
        float[] outline = new float[8];
        if (shape == 2) {
            System.arraycopy(points, 0, outline, 0, 4);
        } else {
            // Loop order: TL, BL, BR, TR.
            System.arraycopy(points, 0, outline, 0, 8);
        }
        shapeBuffer.position(0);
        shapeBuffer.put(outline);
        shapeBuffer.position(0);
        int color = editing ? 0xffffffff : (shape == 2 ? LINE_COLOR : 0xffffb957);
        float[] rgba = new float[16];
        for (int i = 0; i < 4; i++) {
            rgba[i * 4] = ((color >> 16) & 0xff) / 255f;
            rgba[i * 4 + 1] = ((color >> 8) & 0xff) / 255f;
            rgba[i * 4 + 2] = (color & 0xff) / 255f;
            rgba[i * 4 + 3] = ((color >>> 24) & 0xff) / 255f;
        }
        colorBuffer.position(0);
        colorBuffer.put(rgba);
        colorBuffer.position(0);
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(colorLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, shapeBuffer);
        GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);
        GLES20.glLineWidth(Math.max(1f, 3f * scale / 1.6f));
        GLES20.glUniform1f(pointSizeLocation, 8f * scale / 1.6f);
        GLES20.glDrawArrays(shape == 2 ? GLES20.GL_LINES : GLES20.GL_LINE_LOOP, 0, n);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, n);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(colorLocation);
    }

    @Override
    public void release() {
        super.release();
        topLeft.release();
        bottomLeft.release();
        bottomRight.release();
        topRight.release();
    }
}
