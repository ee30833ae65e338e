/*
 * Holds one textured quad for a map icon. placeAt (or a subclass) fills the eight vertex floats
 * and copies them into a direct buffer, and init turns the bitmap into a GL texture. draw then
 * renders the quad as a four-vertex triangle strip with blending. The bitmap and the texture are
 * freed separately, by release and deleteTexture.
 */
package com.mivevo.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.mivevo.view.MapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the first stack's icon layers: one textured quad (triangle strip of four corners) in
 * map units, that is metres x screenScale / resolution.
 */
public class BaseLayer {
    protected Context context;
    protected Bitmap iconBitmap;
    protected float[] vertices = new float[8];
    protected FloatBuffer vertexBuffer;
    /**
     * Pairs with the strip order of vertices: (0,0) goes with the first corner, (0,1) with the
     * second, and (1,0) and (1,1) with the last two, so reordering corners in placeAt changes
     * which part of the bitmap lands where.
     */
    protected float[] texCoords = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
    protected FloatBuffer texCoordBuffer;
    protected int boundTexture;
    protected float resolution;
    protected boolean dirty;
    protected boolean visible;

    public BaseLayer(Context context) {
        this.context = context;
        // glVertexAttribPointer reads client arrays from direct buffers in native byte order; the
        // position is rewound so reading starts at the first float.
        this.vertexBuffer = allocate(vertices.length);
        this.vertexBuffer.put(vertices);
        this.vertexBuffer.position(0);
        this.texCoordBuffer = allocate(texCoords.length);
        this.texCoordBuffer.put(texCoords);
        this.texCoordBuffer.position(0);
    }

    protected static FloatBuffer allocate(int floats) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(floats * 4);
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    /**
     * draw reads only the buffer, never the array, so each change to vertices must be copied again
     * through here.
     */
    protected void writeVertices() {
        this.vertexBuffer.position(0);
        this.vertexBuffer.put(this.vertices);
        this.vertexBuffer.position(0);
    }

    /**
     * Places a square of side size (metres) centred on pose {x m, y m, angle rad}. The icon's
     * up direction follows the angle (PI/2 is upright).
     */
    public void placeAt(float[] pose, float size) {
        // With no resolution the scale would be infinite, so the layer keeps its previous position
        // and visibility.
        if (this.resolution == 0.0F) {
            return;
        }
        // Example: resolution 0.05 gives 20 x screenScale map units per metre, so size 0.5 makes
        // half equal to 5 x screenScale.
        float scale = MapView.screenScale / this.resolution;
        float cx = pose[0] * scale;
        float cy = pose[1] * scale;
        float half = size * scale / 2.0F;
        // turn is the rotation away from upright: angle PI/2 gives 0, and a pose of only two
        // values counts as upright. Example: angle PI gives turn PI/2, cos 0 and sin 1, so the
        // top-left offset (-h, h) becomes (-h, -h).
        double turn = (pose.length > 2 ? pose[2] : Math.PI / 2) - Math.PI / 2;
        float cos = (float) Math.cos(turn);
        float sin = (float) Math.sin(turn);
        // Corners before rotation, in strip order: top-left, bottom-left, top-right, bottom-right.
        float[] dx = {-half, -half, half, half};
        float[] dy = {half, -half, half, -half};
        for (int i = 0; i < 4; i++) {
            this.vertices[i * 2] = cx + dx[i] * cos - dy[i] * sin;
            this.vertices[i * 2 + 1] = cy + dx[i] * sin + dy[i] * cos;
        }
        writeVertices();
        this.visible = true;
        this.dirty = true;
    }

    public float[] getVertices() {
        return this.vertices;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void draw(int positionLocation, int texCoordLocation) {
        if (!this.visible) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of GL_ONE expects colours already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.boundTexture);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attribute arrays and blending are switched off again so later draws do not inherit this
        // state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public int uploadTexture() {
        return createTexture(this.iconBitmap);
    }

    public int createTexture(Bitmap bitmap) {
        // 0 is also the value deleteTexture treats as holding no texture.
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }

    public void init() {
        this.boundTexture = uploadTexture();
    }

    public void refreshBuffers() {
        this.boundTexture = uploadTexture();
    }

    /** Hides the layer until it is placed again. */
    public void clearPath() {
        this.visible = false;
    }

    public void reset() {
        this.visible = false;
        this.dirty = false;
    }

    /**
     * The field is nulled after recycling, so a second call does nothing and uploadTexture then
     * returns 0.
     */
    public void recycleBitmap() {
        if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
            this.iconBitmap.recycle();
            this.iconBitmap = null;
        }
    }

    public void deleteTexture() {
        if (this.boundTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.boundTexture}, 0);
            this.boundTexture = 0;
        }
    }

    /**
     * Only the bitmap is freed here; the GL texture remains until deleteTexture is called.
     */
    public void release() {
        this.visible = false;
        recycleBitmap();
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
    }

    public float getResolution() {
        return this.resolution;
    }
}
