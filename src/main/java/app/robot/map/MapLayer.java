/*
 * Holds one quad as four corners (x, y) in model units, mirrored into a direct float buffer that
 * GLES20 reads as a triangle strip with a fixed texture-coordinate buffer. A subclass either fills
 * positions itself and calls writePositions, or calls draw(pose, size) to lay out a square from
 * metres; either way visible becomes true. createTexture must run on the GL thread before drawing
 * so textureId names the uploaded icon; a textureId of 0 means nothing was uploaded. unit() is the
 * metres-to-model factor and is 0 while no resolution has been set.
 */
package app.robot.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.robot.core.MapEventCallbacks;

/**
 * Base of the second stack's layers: one textured quad (triangle strip of four corners) in model
 * units, that is metres x MapEventCallbacks.screenResolution / resolution.
 */
public class MapLayer {
    protected Context context;
    protected Bitmap icon;
    protected float[] positions = new float[8];
    protected FloatBuffer positionBuffer;
    protected FloatBuffer texCoordBuffer;
    protected int textureId;
    protected float resolution;
    protected boolean visible;

    public MapLayer(Context context) {
        this.context = context;
        this.positionBuffer = allocate(positions.length);
        this.positionBuffer.put(positions);
        this.positionBuffer.position(0);
        this.texCoordBuffer = allocate(8);
        // Texture corners follow the strip corner order top-left, bottom-left, top-right,
        // bottom-right that draw(pose, size) writes.
        this.texCoordBuffer.put(new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f});
        this.texCoordBuffer.position(0);
    }

    protected static FloatBuffer allocate(int floats) {
        // Direct and in native byte order, because GLES20 attribute pointers read the buffer's
        // memory from native code.
        ByteBuffer buffer = ByteBuffer.allocateDirect(floats * Float.BYTES);
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    protected void writePositions() {
        // Rewinds before and after the put because glVertexAttribPointer reads from the buffer's
        // current position.
        positionBuffer.position(0);
        positionBuffer.put(positions);
        positionBuffer.position(0);
    }

    protected float unit() {
        return resolution == 0 ? 0 : MapEventCallbacks.screenResolution / resolution;
    }

    /**
     * Places a square of side size (metres) centred on pose {x m, y m, angle rad}; PI/2 is
     * upright.
     */
    public void draw(float[] pose, float size) {
        // A zero factor (no resolution yet) leaves both the quad and its visibility as they were.
        float s = unit();
        if (s == 0) {
            return;
        }
        float cx = pose[0] * s;
        float cy = pose[1] * s;
        float half = size * s / 2f;
        // Angle minus PI/2 is the rotation, so PI/2 gives an unrotated square, and a two-value
        // pose is treated as upright. Example: pose {2, 3, PI/2}, size 0.3, screenResolution 1,
        // resolution 0.05 give factor 20, centre (40, 60), half 3 and corners (37, 63), (37, 57),
        // (43, 63), (43, 57).
        double turn = (pose.length > 2 ? pose[2] : Math.PI / 2) - Math.PI / 2;
        float cos = (float) Math.cos(turn);
        float sin = (float) Math.sin(turn);
        float[] dx = {-half, -half, half, half};
        float[] dy = {half, -half, half, -half};
        for (int i = 0; i < 4; i++) {
            positions[i * 2] = cx + dx[i] * cos - dy[i] * sin;
            positions[i * 2 + 1] = cy + dx[i] * sin + dy[i] * cos;
        }
        writePositions();
        visible = true;
    }

    public float[] getPositions() {
        return positions;
    }

    public boolean isVisible() {
        return visible;
    }

    public void draw(int positionLocation, int texCoordLocation) {
        if (!visible) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colour is added unscaled, so the texture's colours are taken as already
        // multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void drawIcon(int positionLocation, int texCoordLocation) {
        draw(positionLocation, texCoordLocation);
    }

    protected static int upload(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    /** Uploads the icon; the id is kept in textureId and returned. */
    public int createTexture() {
        textureId = upload(icon);
        return textureId;
    }

    public void reset() {
        visible = false;
    }

    public void release() {
        visible = false;
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
        icon = null;
    }

    /** Sets the map resolution (metres per cell) the layer converts with. */
    public void setScale(float resolution) {
        // AreaLayer and RoomLayer override this to take the view's zoom instead.
        this.resolution = resolution;
    }
}
