/*
 * Records robot poses as a trail and draws it with its own shader program: a triangle-strip ribbon
 * plus a point at each stored pose. Poses arrive one at a time through setPose or as a whole list
 * through updateHistoryPath. Both scale world coordinates by screenResolution / resolution and
 * rebuild the direct float buffers from the point and line lists. initProgram must run with a GL
 * context before drawPath, and reset empties both lists.
 */
package app.robot.map;

import android.content.Context;
import android.opengl.GLES20;

import com.mivevo.R;
import com.mivevo2.bean.MapPoseInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.robot.core.MapEventCallbacks;
import com.mivevo.log.Logger;
import com.mivevo.util.ShaderLoader;

public class PathMap extends MapLayer {
    private static final int vertexShaderRes = R.raw.map_vertex2;
    private static final int fragmentShaderRes = R.raw.point_fragment2;

    /**
     * True while the previous live pose had a non-zero type. The first non-zero pose after a
     * type-0 pose therefore gets an extra 0.6 point and segment.
     */
    private boolean penDown = false;

    private float[] matrix;

    /**
     * End of the previous segment, from which addSegment extends the strip.
     */
    private float lastX;
    private float lastY;

    private int program;
    private int positionHandle;
    private int matrixHandle;
    private int pointSizeHandle;

    private FloatBuffer pointBuffer;
    private FloatBuffer lineBuffer;

    // x, y, point size
    private ArrayList pointList;

    // x, y, line width
    private ArrayList lineList;


    public PathMap(Context context) {
        super(context);

        matrix = new float[16];
        pointList = new ArrayList();
        lineList = new ArrayList();
    }

    /**
     * pose[2] is the type: 0 gives a 0.6 point and line, anything else 0.2 points and 0.4 lines.
     * E.g. for types 0, 1, 1, the first 1 adds a 0.6 point and segment before its own ones, and
     * the second adds only its own.
     */
    private void addPose(float[] pose) {
        Logger.log("PathMap", "pose x : " + pose[0] + ", y : " + pose[1] + ", z : " + pose[2]);
        // World to screen units; e.g. x = 1.5, screenResolution 2 and resolution 0.05 give 60.
        float x = pose[0]  * MapEventCallbacks.screenResolution / resolution;
        float y = pose[1]  * MapEventCallbacks.screenResolution / resolution;
        float pensiz = ( pose[2] == 0) ? 0.6f : 0.2f;
        float linesiz = ( pose[2] == 0) ? 0.6f : 0.4f;
        boolean penMove = false;
        if (pose[2] == 0) {
            penDown = false;
        } else {
            penMove = ! penDown;
            penDown = true;
        }
        if (penMove) {
            addPoint(x, y, 0.6f);
            addSegment(x, y, 0.6f);
        }
        addPoint(x, y, pensiz);
        addSegment(x, y, linesiz);
    }

    /**
     * Builds a new direct, native-order buffer on each call from the whole list.
     */
    private void uploadPoints() {
        float[] verts = new float[pointList.size()];
        for (int i = 0; i < pointList.size(); i++) {
            verts[i] = (float)pointList.get(i);
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(verts.length * Float.BYTES);
        buffer.order(ByteOrder.nativeOrder());
        this.pointBuffer = buffer.asFloatBuffer();
        this.pointBuffer.put(verts);
        this.pointBuffer.position(0);
    }

    /**
     * Replaces the whole trail. reset uploads empty buffers first, so an empty list leaves nothing
     * drawn. Each pose follows the same rules as addPose, but with local pen flags, so the penDown
     * field is not changed.
     */
    public void updateHistoryPath(List<MapPoseInfo> list) {
        Logger.log("PathMap", "updateHistoryPath -> list.size() : " + list.size());
        reset();
        if (list.size() == 0)
            return;
        boolean penDown = false;
        boolean penMove = false;
        for (MapPoseInfo mapPose : list) {
            float pensiz = (mapPose.getType() == 0) ? 0.6f : 0.2f;
            float linesiz = (mapPose.getType() == 0) ? 0.6f : 0.4f;
            if (mapPose.getType() == 0) {
                penDown = false;
                penMove = false;
            } else {
                penMove = !penDown;
                penDown = true;
            }
            float x = mapPose.getX() * MapEventCallbacks.screenResolution / resolution;
            float y = mapPose.getY() * MapEventCallbacks.screenResolution / resolution;
            if (penMove) {
                addPoint(x, y, 0.6f);
                addSegment(x, y, 0.6f);
            }
            addPoint(x, y, pensiz);
            addSegment(x, y, linesiz);
        }
        // Buffers are built once after the loop rather than once per pose.
        uploadPoints();
        uploadLines();
    }

    @Override
    public void reset() {
        pointList.clear();
        lineList.clear();

        uploadPoints();
        uploadLines();
    }

    /**
     * Needs a current GL context. The handles it looks up are used by drawPath.
     */
    public void initProgram() {
        program = ShaderLoader.createProgram(context.getResources(), vertexShaderRes, fragmentShaderRes);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        pointSizeHandle = GLES20.glGetUniformLocation(program, "aPointSize");
        matrixHandle = GLES20.glGetUniformLocation(program, "aMatrix");
    }

    public void uploadLines() {
        float[] verts = new float[lineList.size()];
        for (int i = 0; i < lineList.size(); i++) {
            verts[i] = (float)lineList.get(i);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(verts.length * Float.BYTES);
        buffer.order(ByteOrder.nativeOrder());
        this.lineBuffer = buffer.asFloatBuffer();
        this.lineBuffer.put(verts);
        this.lineBuffer.position(0);
    }

    // Extends the line strip with two vertices perpendicular to the movement direction
    private void addSegment(float x, float y, float linesiz) {
        // dx and dy stay 0 when the pose repeats the last one, so all new vertices fall on that
        // spot.
        float dx = 0;
        float dy = 0;
        if (x != lastX || y != lastY) {
            // Unit direction; e.g. from (0,0) to (3,4) the length is 5, giving (0.6, 0.8).
            float length = (float)Math.sqrt(Math.pow(x - lastX, 2.0)
                    + Math.pow(y - lastY, 2.0));
            dx = (x - lastX) / length;
            dy = (y - lastY) / length;
        }
        // Half the ribbon width in screen units; e.g. 0.92 when screenResolution is 2.
        float half = .46f * MapEventCallbacks.screenResolution;
        // Re-emits the previous end, offset along the new direction, so this piece joins the
        // strip. The very first segment has no predecessor and adds only its own pair. The third
        // float of each vertex reaches the shader as the z of aPosition.
        if (lineList.size() > 0) {
            lineList.add(lastX - half * dy);
            lineList.add(lastY + half * dx);
            lineList.add(linesiz);

            lineList.add(lastX + half * dy);
            lineList.add(lastY - half * dx);
            lineList.add(linesiz);
        }

        lineList.add(x - half * dy);
        lineList.add(y + half * dx);
        lineList.add(linesiz);

        lineList.add(x + half * dy);
        lineList.add(y - half * dx);
        lineList.add(linesiz);

        lastX = x;
        lastY = y;
    }

    /**
     * Each call rebuilds both buffers from the full lists.
     */
    public void setPose(float[] pose) {
        addPose(pose);
        uploadPoints();
        uploadLines();
    }


    private void addPoint(float x, float y, float pointSize) {
        pointList.add(x);
        pointList.add(y);
        pointList.add(pointSize);
    }

    /**
     * Needs initProgram first. mvp is copied into matrix and passed to the program as its matrix
     * uniform.
     */
    public void drawPath(float[] mvp, int rotation, int deviceType, float scale) {
        int lineCount = lineList.size() / 3;
        // Vertices grow two at first and four per segment after that, so this returns only for an
        // empty trail.
        if (lineCount <= 1) return;
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        System.arraycopy(mvp, 0, matrix, 0, matrix.length);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, lineBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, lineList.size() / 3);
        GLES20.glDisableVertexAttribArray(positionHandle);


        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, pointBuffer);
        // Size is resolution / screenResolution × scale × 0.16; e.g. resolution 0.05,
        // screenResolution 2 and scale 10 give 0.04.
        GLES20.glUniform1f(pointSizeHandle, resolution / MapEventCallbacks.screenResolution * scale * 0.4f * 0.4f);

        // Draws every stored pose as a GL point, using the same three-float layout as the ribbon.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, pointList.size() / 3);
        GLES20.glDisableVertexAttribArray(positionHandle);

        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
