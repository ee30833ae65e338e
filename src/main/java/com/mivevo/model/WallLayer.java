/*
 * Draws a tiled wall-line texture over a four-corner quad. uploadTexture turns the decoded bitmap
 * into a GL texture kept in textureId and then recycles the bitmap. drawTexture binds that id
 * through boundTexture before calling the inherited draw. updateQuad rewrites the vertex and
 * texture-coordinate buffers in place from eight corner values, and deleteTexture frees both the
 * bitmap and the texture.
 */
package com.mivevo.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.mivevo.R;

public class WallLayer extends BaseLayer {
    private static final int wallLineRes = R.drawable.wall_line;
    protected Bitmap bitmap;
    protected int textureId;

    public WallLayer(Context context) {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), wallLineRes, (BitmapFactory.Options)null);
    }

    @Override
    public int uploadTexture() {
        this.textureId = this.createTexture(this.bitmap);
        this.recycleBitmap();
        // Returns 0 instead of the id, so drawing goes through drawTexture, which reads textureId.
        return 0;
    }

    public void drawTexture(int positionLocation, int texCoordLocation) {
        this.boundTexture = this.textureId;
        this.draw(positionLocation, texCoordLocation);
    }

    @Override
    public void recycleBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

    }

    // Texture coordinates repeat the wall pattern once per 0.4 units, scaled by 16.
    public void updateQuad(float[] corners) {
        // The spans come from the first and third corners (indices 0/4 and 1/5); an x span of 1.2
        // gives repeatX 3 and a texture coordinate of 48.
        double distance = Math.abs(corners[0] - corners[4]);
        float repeatX = (float)(distance / 0.4D);
        distance = (double)Math.abs(corners[1] - corners[5]);
        float repeatY = (float)(distance / 0.4D);
        // Corners are written in the order first, fourth, second, third. corners must hold eight
        // floats, and the inherited vertex and texture-coordinate buffers must already exist.
        this.vertices[0] = corners[0];
        this.vertices[1] = corners[1];
        this.vertices[2] = corners[6];
        this.vertices[3] = corners[7];
        this.vertices[4] = corners[2];
        this.vertices[5] = corners[3];
        this.vertices[6] = corners[4];
        this.vertices[7] = corners[5];
        // Only these four texture-coordinate entries change; the others keep their inherited
        // values.
        this.texCoords[3] = 16.0F * repeatX;
        this.texCoords[4] = 16.0F * repeatY;
        this.texCoords[6] = repeatY * 16.0F;
        this.texCoords[7] = repeatX * 16.0F;
        this.vertexBuffer.put(this.vertices);
        this.vertexBuffer.position(0);
        this.texCoordBuffer.put(this.texCoords);
        this.texCoordBuffer.position(0);
    }

    @Override
    public void deleteTexture() {
        this.recycleBitmap();
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }
}
