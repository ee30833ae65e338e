/*
 * Renders a measurement label as a textured quad. setPose converts a pose's extents into metres
 * and formats two strings: an area string and a width-by-height string. Each draw rebuilds the
 * vertex quad, redraws the chosen string into a fresh bitmap, uploads that bitmap as a new GL
 * texture and draws it with premultiplied-alpha blending. The quad is anchored at pose[2], pose[3]
 * and sized by text length, so the quad and the bitmap both widen with the character count. draw
 * expects setPose to have run with a nonzero resolution first.
 */
package com.mivevo.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.mivevo.log.Logger;
import com.mivevo.view.MapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;

public class AreaTextLayer extends BaseLayer {
    protected Bitmap bitmap;
    private boolean bitmapReady = false;
    private String areaText;
    private String sizeText;
    private DecimalFormat formatter;
    /**
     * Text is drawn white (-1 is 0xFFFFFFFF) at 40 px, the same as the 40 px bitmap height used in
     * rebuildTextBitmap.
     */
    private Paint paint = new Paint(257);
    private float[] pose;
    /**
     * Divided by 1.6 in both the text choice and the quad height, so the default 1.6 leaves both
     * unscaled.
     */
    private float scale = 1.6F;
    private float width;


    public AreaTextLayer(Context context) {
        super(context);
        this.paint.setTextSize(40.0F);
        this.paint.setColor(-1);
        this.formatter = new DecimalFormat("#0.0");
    }

    private void rebuildTextBitmap() {
        // Narrow shapes get the short area string. At scale 1.6 the test is width < 2.2, so a 2.0
        // by 1.5 shape shows "3.0m²" while a 3.0 by 1.5 shape shows "3.0m X 1.5m".
        // updateVertexBuffer repeats the same test, so the quad length matches the text drawn
        // here.
        String text = this.width * this.scale / 1.6F < 2.2F ? this.areaText : this.sizeText;
        int length = text.length();
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

        Logger.log("SizeTexture", "createBitmap");
        // Width allows 20 px per character plus 24 px padding, and height is 40 px; "4.5m²" has 5
        // characters and gives 5*40/2+24 = 124 px. The text starts at x 8 with its baseline at y
        // 36.
        this.bitmap = Bitmap.createBitmap(Math.round((float) (length * 40) / 2.0F + 24.0F), 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.bitmap);
        canvas.drawText(text, 8.0F, 36.0F, this.paint);
        canvas.save(31);
        canvas.restore();
        this.bitmapReady = true;
        // The previous texture is deleted before a new one is generated, so each draw replaces the
        // label texture instead of piling up new ones.
        GLES20.glDeleteTextures(1, new int[]{this.boundTexture}, 0);
        this.boundTexture = this.uploadTexture();
        Logger.log("SizeTexture", "mTextureId : " + this.boundTexture);
    }

    private void updateSizeText() {
        if (this.pose == null) {
            return;
        }

        // Uses resolution / screenScale, the inverse of the factor in updateVertexBuffer. For
        // example, a span of 100 between pose[0] and pose[4] with a ratio of 0.02 gives a width of
        // 2.0.
        float scale = this.resolution / MapView.screenScale;
        float width = Math.abs(this.pose[4] - this.pose[0]) * scale;
        float height = Math.abs(this.pose[3] - this.pose[1]) * scale;
        this.width = width;
        // The pattern always keeps one decimal place and at least one integer digit;
        // DecimalFormat's default half-even rounding turns 1.25 into "1.2".
        this.areaText = this.formatter.format((double) (width * height)) + "m²";
        this.sizeText = this.formatter.format((double) width) + "m X " + this.formatter.format((double) height) + "m";
        Logger.log("SizeTexture", "mAreaText : " + this.areaText + "mSizeText : " + this.sizeText);
    }

    private void updateVertexBuffer() {
        // Guards the screenScale / resolution division below; in that case the quad keeps its
        // previous vertices.
        if (this.resolution == 0.0F) {
            return;
        }

        float[] pose = this.pose;
        if (pose == null) {
            return;
        }

        float scale = MapView.screenScale / this.resolution;
        float x = pose[2];
        float y = pose[3];
        // Label height in view units, shrinking as scale grows; at the default 1.6 it is 0.4 *
        // screenScale / resolution.
        float height = scale * 0.4F * 1.6F / this.scale;
        Logger.log("SizeTexture", "mWidth : " + this.width);
        // Each character takes half the height in width, the same ratio as the bitmap's 20 px per
        // 40 px. The glyphs keep roughly their shape, and the 24 px padding is squeezed into the
        // same width.
        int length = this.width * this.scale / 1.6F < 2.2F ? this.areaText.length() : this.sizeText.length();
        // Corners go (x,y), (x,y-h), (x+w,y), (x+w,y-h), the order a four-vertex triangle strip
        // needs to cover the rectangle.
        this.vertices[0] = x;
        this.vertices[1] = y;
        this.vertices[2] = x;
        this.vertices[3] = y - height;
        this.vertices[4] = x + height * (float) length / 2.0F;
        this.vertices[5] = y;
        this.vertices[6] = this.vertices[4];
        this.vertices[7] = this.vertices[3];
        // The direct buffer is allocated once, in native byte order at 4 bytes per float, and
        // reused on later calls.
        if (this.vertexBuffer == null) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(this.vertices.length * 4);
            buffer.order(ByteOrder.nativeOrder());
            this.vertexBuffer = buffer.asFloatBuffer();
        }

        this.vertexBuffer.put(this.vertices);
        // Rewinds after put so GL reads from the start and the next put overwrites from index 0.
        this.vertexBuffer.position(0);
    }

    @Override
    public void draw(int positionLocation, int texCoordLocation) {
        this.updateVertexBuffer();
        this.rebuildTextBitmap();
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(3553, this.boundTexture);
        GLES20.glVertexAttribPointer(positionLocation, 2, 5126, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisable(3042);
    }

    @Override
    public void recycleBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public void setPose(float[] pose) {
        // Without a resolution the pose is dropped, so the pose and both texts keep their previous
        // values.
        if (this.resolution == 0.0F) {
            Logger.log("SizeTexture", "processPose mResolution is 0 !");
        } else {
            this.dirty = false;
            this.pose = pose;
            this.updateSizeText();
        }
    }

    /**
     * Takes effect on the next draw, where both the text choice and the quad height read it.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public int uploadTexture() {
        int[] textureIds = new int[1];
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            GLES20.glGenTextures(1, textureIds, 0);
            GLES20.glBindTexture(3553, textureIds[0]);
            // Minification and magnification both use nearest-neighbour sampling.
            GLES20.glTexParameterf(3553, 10241, 9728.0F);
            GLES20.glTexParameterf(3553, 10240, 9728.0F);
            GLUtils.texImage2D(3553, 0, this.bitmap, 0);
            return textureIds[0];
        } else {
            return 0;
        }
    }
}
