/*
 * Draws a four-corner outline in one of two colours. setPoints packs 2D points into x,y,z vertices
 * at depth 0.1. drawOrangeLines or drawWhiteLines uploads a 16-float RGBA array, one colour per
 * vertex, and then strokeLines draws a closed line loop followed by the same four vertices as
 * points. The line width and a half-width shader uniform both follow the resolution argument.
 * Orange is uploaded at construction, so a colour buffer exists before any draw.
 */
package com.mivevo.model;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OutlineLayer extends BaseLayer {
    /**
     * One RGBA quadruple per vertex; the four entries match the four vertices drawn.
     */
    private static final float[] orangeColors = new float[]{1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F};
    private static final float[] whiteColors = new float[]{1.0F, 1.0F, 1.0F, 0.8F, 1.0F, 1.0F, 1.0F, 0.8F, 1.0F, 1.0F, 1.0F, 0.8F, 1.0F, 1.0F, 1.0F, 0.8F};
    private FloatBuffer colorBuffer;

    OutlineLayer(Context context) {
        super(context);
        this.uploadColors(orangeColors);
    }

    private void strokeLines(int positionLocation, int colorLocation, int lineWidthLocation, float resolution) {
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(colorLocation);
        // A 12-byte stride is three floats per vertex, the layout setPoints writes.
        GLES20.glVertexAttribPointer(positionLocation, 3, 5126, false, 12, this.vertexBuffer);
        GLES20.glVertexAttribPointer(colorLocation, 4, 5126, false, 0, this.colorBuffer);
        // For example, resolution 2.0 gives a line width of 1.5 and passes 0.75 to the shader as
        // the half width.
        float lineWidth = 0.75F * resolution;
        GLES20.glLineWidth(lineWidth);
        GLES20.glUniform1f(lineWidthLocation, lineWidth / 2.0F);
        // The line loop closes the outline; the points pass then marks the four corners from the
        // same buffers.
        GLES20.glDrawArrays(2, 0, 4);
        GLES20.glDrawArrays(0, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(colorLocation);
        GLES20.glDisable(3042);
    }

    public void drawOrangeLines(int positionLocation, int colorLocation, int lineWidthLocation, float resolution) {
        this.uploadColors(orangeColors);
        this.strokeLines(positionLocation, colorLocation, lineWidthLocation, resolution);
    }

    public void drawWhiteLines(int positionLocation, int colorLocation, int lineWidthLocation, float resolution) {
        this.uploadColors(whiteColors);
        this.strokeLines(positionLocation, colorLocation, lineWidthLocation, resolution);
    }

    // Converts 2D corner points to 3D vertices with a fixed depth.
    public void setPoints(float[] points) {
        // Holds four points, so points may carry at most eight values; fewer leave the remaining
        // vertices at the origin with depth 0.
        this.vertices = new float[12];
        int index = 0;

        for(int i = 0; i < points.length; i += 2) {
            this.vertices[index + 0] = points[i + 0];
            this.vertices[index + 1] = points[i + 1];
            this.vertices[index + 2] = 0.1F;
            index += 3;
        }

        // A new direct buffer is allocated on every call.
        ByteBuffer buffer = ByteBuffer.allocateDirect(this.vertices.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buffer.asFloatBuffer();
        this.vertexBuffer.put(this.vertices);
        this.vertexBuffer.position(0);
    }

    public void uploadColors(float[] colors) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(colors.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        this.colorBuffer = buffer.asFloatBuffer();
        this.colorBuffer.put(colors);
        this.colorBuffer.position(0);
    }
}
