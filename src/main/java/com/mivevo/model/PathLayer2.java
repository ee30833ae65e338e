/*
 * Builds and draws a travelled path, either from live poses or from a stored list of AreaInfo
 * entries. Each position is scaled by screenScale / resolution and then recorded twice. It goes
 * into pointList as a point vertex and into stripList as a pair of vertices that widen the line,
 * both at a depth that shows whether the pen is down, up or starting a stroke. After each change
 * the boxed lists are copied into direct float buffers. drawPath hands those buffers to its own
 * shader program, which draws the strip and then the points. initProgram must run on the GL thread
 * before drawPath.
 */
package com.mivevo.model;

import android.content.Context;
import android.opengl.GLES20;

import com.mivevo.R;
import com.mivevo.bean.AreaInfo;
import com.mivevo.render2.MapRenderer;
import com.mivevo.log.Logger;
import com.mivevo.util.ShaderLoader;
import com.mivevo.view.MapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class PathLayer2 extends BaseLayer {
    private static final String TAG = "m";
    private static final int vertexShaderRes = R.raw.map_vertex;
    private static final int fragmentShaderRes = R.raw.point_fragment;
    private boolean penDown = false;
    private float[] mvpMatrix = new float[16];
    /**
     * Raw lists of boxed Float, three entries per vertex (x, y, depth); the rebuild methods unbox
     * them.
     */
    private ArrayList pointList = new ArrayList();
    private ArrayList stripList = new ArrayList();
    private FloatBuffer pointBuffer;
    private FloatBuffer stripBuffer;
    /**
     * Previous strip position, used to get the direction of the next segment.
     */
    private float lastX;
    private float lastY;
    private int matrixHandle;
    private int pointSizeHandle;
    private int positionHandle;
    private int programId;

    public PathLayer2(Context context) {
        super(context);
    }

    private void addPoint(float x, float y, float z) {
        this.pointList.add(x);
        this.pointList.add(y);
        this.pointList.add(z);
    }

    private void appendPose(float[] pose) {
        boolean newStroke = false;
        Logger.log(TAG, "pose x : " + pose[0] + ", y : " + pose[1] + ", z : " + pose[2]);
        // Uses the same scaling as updateHistoryPath; pose x 10 with screenScale 2 and resolution
        // 0.05 gives 400.
        float x = pose[0] * MapView.screenScale / this.resolution;
        float y = pose[1] * MapView.screenScale / this.resolution;
        float pointDepth = 0.2F;
        float stripDepth = 0.4F;
        // A zero third value lifts the pen: both vertices go at depth 0.6, and the next non-zero
        // pose starts a new stroke.
        if (pose[2] == 0.0F) {
            this.penDown = false;
            pointDepth = 0.6F;
            stripDepth = 0.6F;
        } else {
            boolean startsStroke;
            if (!this.penDown) {
                startsStroke = true;
            } else {
                startsStroke = false;
            }

            this.penDown = true;
            newStroke = startsStroke;
        }

        // The first pen-down pose after a pen-up is recorded twice: once at depth 0.6, then at the
        // stroke depths 0.2 and 0.4.
        if (newStroke) {
            this.addPoint(x, y, 0.6F);
            this.appendSegment(x, y, 0.6F);
        }

        this.addPoint(x, y, pointDepth);
        this.appendSegment(x, y, stripDepth);
    }

    // Extends the triangle strip with two vertices offset perpendicular to the direction of travel.
    private void appendSegment(float x, float y, float depth) {
        float dirX;
        float dirY;
        // A repeated position would make the length zero; a zero direction instead puts both
        // offset vertices on the point itself.
        if (x == this.lastX && y == this.lastY) {
            dirX = 0.0F;
            dirY = 0.0F;
        } else {
            // For example, from (0,0) to (3,4) the length is 5 and the direction is (0.6, 0.8);
            // with halfWidth 1.15 the new pair is (2.08, 4.69) and (3.92, 3.31).
            float length = (float) Math.sqrt(Math.pow(x - this.lastX, 2.0D) + Math.pow(y - this.lastY, 2.0D));
            dirX = (x - this.lastX) / length;
            dirY = (y - this.lastY) / length;
        }

        // Half the ribbon width scales with screenScale only, not with resolution.
        float halfWidth = 0.575F * MapView.screenScale;
        // After the first segment, the previous position is emitted again, offset along the new
        // direction, so each segment gets its own rectangle inside the one strip. Each call adds
        // four vertices, or two on the first call.
        if (this.stripList.size() > 0) {
            this.stripList.add(this.lastX - dirY * halfWidth);
            this.stripList.add(this.lastY + dirX * halfWidth);
            this.stripList.add(depth);
            this.stripList.add(this.lastX + dirY * halfWidth);
            this.stripList.add(this.lastY - dirX * halfWidth);
            this.stripList.add(depth);
        }

        this.stripList.add(x - dirY * halfWidth);
        this.stripList.add(y + dirX * halfWidth);
        this.stripList.add(depth);
        this.stripList.add(x + dirY * halfWidth);
        this.stripList.add(y - dirX * halfWidth);
        this.stripList.add(depth);
        this.lastX = x;
        this.lastY = y;
    }

    private void rebuildPointBuffer() {
        float[] values = new float[this.pointList.size()];

        for (int i = 0; i < this.pointList.size(); ++i) {
            values[i] = (float) (Float) this.pointList.get(i);
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.pointBuffer = buffer.asFloatBuffer();
        this.pointBuffer.put(values);
        this.pointBuffer.position(0);
    }

    @Override
    public void clearPath() {
        this.pointList.clear();
        this.stripList.clear();
        this.rebuildPointBuffer();
        this.rebuildStripBuffer();
    }

    public void drawPath(int width, int height, float scale) {
        // A strip needs at least two vertices; the vertex count is the list size divided by three.
        if (this.stripList.size() / 3 <= 1) {
            return;
        }

        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        float[] projection = MapRenderer.projectionMatrix;
        float[] matrix = this.mvpMatrix;
        // The projection matrix alone serves as the model-view-projection matrix, copied into this
        // layer's own array.
        System.arraycopy(projection, 0, matrix, 0, matrix.length);
        GLES20.glUseProgram(this.programId);
        GLES20.glUniformMatrix4fv(this.matrixHandle, 1, false, this.mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 3, 5126, false, 0, this.stripBuffer);
        // Triangle strip for the ribbon; afterwards the same attribute is rebound to the point
        // buffer for a points pass on top.
        GLES20.glDrawArrays(5, 0, this.stripList.size() / 3);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 3, 5126, false, 0, this.pointBuffer);
        // For example, resolution 0.05, screenScale 2 and scale 1.6 give 0.025 * 1.6 * 0.2 =
        // 0.008.
        GLES20.glUniform1f(this.pointSizeHandle, this.resolution / MapView.screenScale * scale * 0.5F * 0.4F);
        GLES20.glDrawArrays(0, 0, this.pointList.size() / 3);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisable(3042);
    }

    public void initProgram() {
        this.programId = ShaderLoader.createProgram(this.context.getResources(), vertexShaderRes, fragmentShaderRes);
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "aPosition");
        this.pointSizeHandle = GLES20.glGetUniformLocation(this.programId, "aPointSize");
        this.matrixHandle = GLES20.glGetUniformLocation(this.programId, "aMatrix");
    }

    public void rebuildStripBuffer() {
        float[] values = new float[this.stripList.size()];

        for (int i = 0; i < this.stripList.size(); ++i) {
            values[i] = (float) (Float) this.stripList.get(i);
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.stripBuffer = buffer.asFloatBuffer();
        this.stripBuffer.put(values);
        this.stripBuffer.position(0);
    }

    public void updateHistoryPath(List<AreaInfo> list) {
        Logger.log(TAG, "updateHistoryPath -> list.size() : " + list.size());
        // Replaces any existing path; an empty list leaves both buffers empty.
        this.clearPath();
        if (list.size() == 0) {
            return;
        }
        // hasPenUp stays true across a run of non-zero types, so only the first entry of a run
        // starts a new stroke. A type 0 entry resets both flags, like a zero third value in
        // appendPose.
        boolean hasPenUp = false;
        boolean newStroke = false;

        for (AreaInfo info : list) {
            float pointSize = 0.2F;
            float height = 0.4F;

            if (info.getType() == 0) {
                pointSize = 0.6F;
                height = 0.6F;
                hasPenUp = false;
                newStroke = false;
            } else {
                newStroke = !hasPenUp;
                hasPenUp = true;
            }

            float x = info.getX() * MapView.screenScale / this.resolution;
            float y = info.getY() * MapView.screenScale / this.resolution;
            if (newStroke) {
                this.addPoint(x, y, 0.6F);
                this.appendSegment(x, y, 0.6F);
            }

            this.addPoint(x, y, pointSize);
            this.appendSegment(x, y, height);
        }

        // Both buffers are rebuilt once after the whole list, not once per entry.
        this.rebuildPointBuffer();
        this.rebuildStripBuffer();
    }

    /**
     * Each live pose rebuilds both buffers from the full lists, so the work grows with path
     * length.
     */
    public void updatePose(float[] pose) {
        this.appendPose(pose);
        this.rebuildPointBuffer();
        this.rebuildStripBuffer();
    }
}
