/*
 * Models one clean area or virtual wall being edited on the map. createArea or loadArea fills
 * eight vertex floats in map units, and updateVertices pushes every change to the outline, wall,
 * text and four corner layers. A touch goes through hitTest, which records the touched corner;
 * moveCorner or moveArea then build a new vertex array and hand it to updateVertices. isChanged
 * compares the vertices with the copy saved at load time. Sizes in metres pass through the
 * resolution, and while it is 0 they all come out 0 and the corner icons stay unplaced.
 */
package com.mivevo.model;

import android.content.Context;

import com.mivevo.view.MapView;

/**
 * One editable clean area or virtual wall of the first stack. Vertices are in map units
 * (metres x screenScale / resolution). A rectangle (shape 1) holds four corners in the order
 * top-left, bottom-left, bottom-right, top-right; a line (shape 2) holds its two ends in the
 * first four values. Status -1 marks a free slot.
 */
public class MapArea {
    /**
     * These metre values are scaled by unit() when used, so they keep the same real size at any
     * resolution.
     */
    private static final float DEFAULT_SIZE = 1.0F;     // metres, side of a new rectangle
    private static final float TOUCH_SLACK = 0.2F;      // metres
    private static final float CORNER_RADIUS = 0.3F;    // metres

    private final Context context;
    private int index;
    /**
     * createArea and loadArea set 0; while -1 the area is neither hit-tested nor drawn, except for
     * its corner handles.
     */
    private int status = -1;
    private int areaId;
    private int areaType;
    private int shape = 1;
    private float[] vertices = new float[8];
    private float[] savedVertices;
    private boolean saved;
    private boolean edit;
    private boolean active;
    private int touchIndex = -1;
    private int cornerIndex = -1;
    private float resolution;
    private float zoom = 1.6F;

    private final OutlineLayer outlineLayer;
    private final AreaTextLayer textLayer;
    private final WallLayer wallLayer;
    private final CornerIconTopLeft topLeft;
    private final CornerIconBottomLeft bottomLeft;
    private final CornerIconBottomRight bottomRight;
    private final CornerIconTopRight topRight;

    public MapArea(Context context) {
        this.context = context;
        this.outlineLayer = new OutlineLayer(context);
        this.textLayer = new AreaTextLayer(context);
        this.wallLayer = new WallLayer(context);
        this.topLeft = new CornerIconTopLeft(context);
        this.bottomLeft = new CornerIconBottomLeft(context);
        this.bottomRight = new CornerIconBottomRight(context);
        this.topRight = new CornerIconTopRight(context);
    }

    /**
     * Map units per metre; 0 while no resolution is set, which makes every derived size 0 rather
     * than infinite.
     */
    private float unit() {
        return this.resolution == 0.0F ? 0.0F : MapView.screenScale / this.resolution;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShape() {
        return this.shape;
    }

    public int getAreaId() {
        return this.areaId;
    }

    public int getAreaType() {
        return this.areaType;
    }

    public float[] getVertices() {
        return this.vertices;
    }

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public float[] getSavedVertices() {
        return this.savedVertices;
    }

    public void setSavedVertices(float[] savedVertices) {
        this.savedVertices = savedVertices;
    }

    public boolean isSaved() {
        return this.saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isEdit() {
        return this.edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getTouchIndex() {
        return this.touchIndex;
    }

    public void setTouchIndex(int touchIndex) {
        this.touchIndex = touchIndex;
    }

    /**
     * Also sets touchIndex, so the next moveCorner drags this corner.
     */
    public void setCornerIndex(int cornerIndex) {
        this.cornerIndex = cornerIndex;
        this.touchIndex = cornerIndex;
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
        this.outlineLayer.setResolution(resolution);
        this.textLayer.setResolution(resolution);
        this.wallLayer.setResolution(resolution);
        this.topLeft.setResolution(resolution);
        this.bottomLeft.setResolution(resolution);
        this.bottomRight.setResolution(resolution);
        this.topRight.setResolution(resolution);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        this.textLayer.setScale(zoom);
    }

    /** True when the area differs from what the robot holds: new, moved or deleted. */
    public boolean isChanged() {
        // A free slot counts as changed only if it was saved on the robot, that is, it held a
        // loaded area that was then freed.
        if (this.status == -1) {
            return this.saved;
        }
        // An area that was never saved is always changed.
        if (!this.saved || this.savedVertices == null) {
            return true;
        }
        // A line compares only its two ends, since slots 4 to 7 mirror them.
        int n = this.shape == 2 ? 4 : 8;
        for (int i = 0; i < n; i++) {
            if (this.savedVertices[i] != this.vertices[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new area at centre (map units): a rectangle for type 1, a line for type 2. Its type
     * number is 0 for a rectangle and 1 for a line.
     */
    public void createArea(boolean isEdit, int type, float res, float[] centre, float[] robot, float[] nav) {
        setResolution(res);
        this.shape = type == 2 ? 2 : 1;
        this.areaType = this.shape - 1;
        this.areaId = this.index;
        this.status = 0;
        this.saved = false;
        this.savedVertices = null;
        // Example: unit() 20 gives half 10, so a rectangle around (100, 50) gets TL (90,60), BL
        // (90,40), BR (110,40), TR (110,60).
        float half = DEFAULT_SIZE * unit() / 2.0F;
        float cx = centre[0];
        float cy = centre[1];
        float[] v = new float[8];
        // A line repeats its two ends in reverse in slots 4 to 7, the same layout that loadArea
        // and moveCorner produce.
        if (this.shape == 2) {
            v[0] = cx - half;
            v[1] = cy;
            v[2] = cx + half;
            v[3] = cy;
            v[4] = cx + half;
            v[5] = cy;
            v[6] = cx - half;
            v[7] = cy;
        } else {
            v[0] = cx - half;
            v[1] = cy + half;
            v[2] = cx - half;
            v[3] = cy - half;
            v[4] = cx + half;
            v[5] = cy - half;
            v[6] = cx + half;
            v[7] = cy + half;
        }
        updateVertices(v);
    }

    /** An area the robot holds: points in metres, n = points.length / 2 (2 = line). */
    public void loadArea(boolean isEdit, int id, int type, float[] points, float res, float[] robot) {
        setResolution(res);
        this.areaId = id;
        this.areaType = type;
        // Exactly four values (two points) make a line; any other count gives a rectangle, with
        // values past the eighth dropped and missing ones left 0.
        this.shape = points.length == 4 ? 2 : 1;
        this.status = 0;
        float s = unit();
        float[] v = new float[8];
        for (int i = 0; i < Math.min(points.length, 8); i++) {
            v[i] = points[i] * s;
        }
        if (this.shape == 2) {
            // Mirrors the ends into slots 4 to 7 so the layout matches what createArea builds.
            v[4] = v[2];
            v[5] = v[3];
            v[6] = v[0];
            v[7] = v[1];
        }
        updateVertices(v);
        this.saved = true;
        // Cloned because vertices now refers to v itself; the separate copy keeps isChanged false
        // until the vertices are replaced.
        this.savedVertices = v.clone();
    }

    /** Sets the vertices and the layers drawn from them. */
    public void updateVertices(float[] v) {
        // The array is kept by reference; moveCorner and moveArea always pass fresh clones, so
        // earlier arrays are never edited in place.
        this.vertices = v;
        this.outlineLayer.setPoints(v);
        // Only rectangles get a wall quad and a size label; a line shows through its outline and
        // two end handles.
        if (this.shape == 1) {
            this.wallLayer.updateQuad(v);
            this.textLayer.setPose(v);
        }
        float s = unit();
        // Corner icons take poses in metres, so map units are divided back by unit(); with no
        // resolution they keep their previous place.
        if (s != 0.0F) {
            this.topLeft.placeAt(new float[]{v[0] / s, v[1] / s, (float) (Math.PI / 2)});
            this.bottomLeft.placeAt(new float[]{v[2] / s, v[3] / s, (float) (Math.PI / 2)});
            this.bottomRight.placeAt(new float[]{v[4] / s, v[5] / s, (float) (Math.PI / 2)});
            this.topRight.placeAt(new float[]{v[6] / s, v[7] / s, (float) (Math.PI / 2)});
        }
    }

    private float[] bounds(float slack) {
        int n = this.shape == 2 ? 2 : 4;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, this.vertices[i * 2]);
            maxX = Math.max(maxX, this.vertices[i * 2]);
            minY = Math.min(minY, this.vertices[i * 2 + 1]);
            maxY = Math.max(maxY, this.vertices[i * 2 + 1]);
        }
        return new float[]{minX - slack, minY - slack, maxX + slack, maxY + slack};
    }

    private boolean nearLine(float x, float y, float slack) {
        float x0 = this.vertices[0], y0 = this.vertices[1], x1 = this.vertices[2], y1 = this.vertices[3];
        float dx = x1 - x0, dy = y1 - y0;
        float len2 = dx * dx + dy * dy;
        // t is the point's projection onto the segment, clamped to [0,1] so the nearest point
        // stays between the ends; a zero-length line uses its first end. Example: ends (0,0) and
        // (10,0), point (15,3): t clamps to 1, and the distance from (10,0) is sqrt(34), about
        // 5.83.
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - x0) * dx + (y - y0) * dy) / len2));
        float px = x0 + t * dx - x, py = y0 + t * dy - y;
        return Math.sqrt(px * px + py * py) <= slack;
    }

    /** Is the point (map units) on the area. */
    public boolean isPressed(float x, float y) {
        if (this.status == -1) {
            return false;
        }
        float slack = TOUCH_SLACK * unit();
        if (this.shape == 2) {
            return nearLine(x, y, slack);
        }
        // A rectangle is hit inside its axis-aligned bounds widened by the slack on every side.
        float[] b = bounds(slack);
        return x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3];
    }

    /**
     * Which part of the area the point (map units) touches: a corner (0..3, or 0..1 for a line),
     * 4 for the body, -1 for none. The touched corner becomes the touch index (-1 for the body).
     */
    public int hitTest(float x, float y) {
        if (this.status == -1) {
            return -1;
        }
        float radius = CORNER_RADIUS * unit();
        int n = this.shape == 2 ? 2 : 4;
        // Corners are tested in index order before the body, so where corner circles overlap the
        // lower index wins, and a corner always beats the body.
        for (int i = 0; i < n; i++) {
            float dx = this.vertices[i * 2] - x;
            float dy = this.vertices[i * 2 + 1] - y;
            if (Math.sqrt(dx * dx + dy * dy) <= radius) {
                this.touchIndex = i;
                return i;
            }
        }
        if (isPressed(x, y)) {
            // A touchIndex of -1 makes moveCorner return at once, so a touch on the body leaves
            // only moveArea with any effect.
            this.touchIndex = -1;
            return 4;
        }
        return -1;
    }

    /** Drags the touched corner from prev to cur; a rectangle keeps its sides square. */
    public void moveCorner(float[] prev, float[] cur) {
        if (this.touchIndex < 0) {
            return;
        }
        // Works on a clone so that a rejected drag leaves the current vertices and layers as they
        // were.
        float[] v = this.vertices.clone();
        float dx = cur[0] - prev[0];
        float dy = cur[1] - prev[1];
        if (this.shape == 2) {
            v[this.touchIndex * 2] += dx;
            v[this.touchIndex * 2 + 1] += dy;
            v[4] = v[2];
            v[5] = v[3];
            v[6] = v[0];
            v[7] = v[1];
        } else {
            // Corners: 0 TL, 1 BL, 2 BR, 3 TR. The corner sharing x and the one sharing y follow.
            int c = this.touchIndex;
            // Example: dragging TL (0) moves BL (1) to the same x and TR (3) to the same y, while
            // BR stays put.
            int sameX = c == 0 ? 1 : c == 1 ? 0 : c == 2 ? 3 : 2;
            int sameY = c == 0 ? 3 : c == 1 ? 2 : c == 2 ? 1 : 0;
            v[c * 2] += dx;
            v[c * 2 + 1] += dy;
            v[sameX * 2] = v[c * 2];
            v[sameY * 2 + 1] = v[c * 2 + 1];
            // The drag is dropped if a side would fall below 0.3 m or the rectangle would fold
            // over, with BR left of TL (v[4] < v[0]) or TL below BL (v[1] < v[3]). These two pairs
            // suffice because the sides stay square.
            float min = 0.3F * unit();
            float width = Math.abs(v[4] - v[0]);
            float height = Math.abs(v[1] - v[3]);
            if (width < min || height < min || v[4] < v[0] || v[1] < v[3]) {
                return;
            }
        }
        updateVertices(v);
    }

    /** Moves the whole area by cur - prev. */
    public void moveArea(float[] prev, float[] cur) {
        float dx = cur[0] - prev[0];
        float dy = cur[1] - prev[1];
        float[] v = this.vertices.clone();
        // All four points shift, including a line's mirrored copies in slots 4 to 7.
        for (int i = 0; i < 8; i += 2) {
            v[i] += dx;
            v[i + 1] += dy;
        }
        updateVertices(v);
    }

    /** Is the spot (map units) covered by this area. */
    public boolean setPose(float[] pose) {
        return pose != null && isPressed(pose[0], pose[1]);
    }

    /** Is the robot (map units) covered by this area. */
    public boolean movePose(float[] pose) {
        return pose != null && isPressed(pose[0], pose[1]);
    }

    public void init() {
        this.wallLayer.uploadTexture();
        this.topLeft.init();
        this.bottomLeft.init();
        this.bottomRight.init();
        this.topRight.init();
    }

    public void release() {
        this.wallLayer.deleteTexture();
        this.textLayer.recycleBitmap();
        this.topLeft.release();
        this.bottomLeft.release();
        this.bottomRight.release();
        this.topRight.release();
    }

    /** The body: the wall texture over a rectangle. */
    public void draw(int positionLocation, int texCoordLocation) {
        // A line has no body to fill; drawPoints alone shows it.
        if (this.status == -1 || this.shape == 2) {
            return;
        }
        this.wallLayer.drawTexture(positionLocation, texCoordLocation);
    }

    /** The outline with a point at each corner. */
    public void drawPoints(int positionLocation, int colorLocation, int pointSizeLocation, float zoom) {
        if (this.status == -1) {
            return;
        }
        if (this.edit) {
            this.outlineLayer.drawWhiteLines(positionLocation, colorLocation, pointSizeLocation, zoom);
        } else {
            this.outlineLayer.drawOrangeLines(positionLocation, colorLocation, pointSizeLocation, zoom);
        }
    }

    /** The corner handles. */
    public void drawEditIcons(int positionLocation, int texCoordLocation) {
        // There is no status check: each icon draws wherever it was last placed. A line shows only
        // the handles at slots 0 and 1.
        this.topLeft.draw(positionLocation, texCoordLocation);
        this.bottomLeft.draw(positionLocation, texCoordLocation);
        if (this.shape == 1) {
            this.bottomRight.draw(positionLocation, texCoordLocation);
            this.topRight.draw(positionLocation, texCoordLocation);
        }
    }

    /** The size label of a rectangle being edited. */
    public void drawEditFrame(int positionLocation, int texCoordLocation) {
        drawOutline(positionLocation, texCoordLocation);
    }

    /** The size label of a rectangle. */
    public void drawOutline(int positionLocation, int texCoordLocation) {
        if (this.status == -1 || this.shape == 2) {
            return;
        }
        this.textLayer.draw(positionLocation, texCoordLocation);
    }
}
