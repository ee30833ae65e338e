package com.mivevo.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.mivevo.view.MapView;

import app.robot.map.GridMap;

/**
 * The occupancy grid of the first stack: cells coloured into a Bitmap that is drawn as one
 * textured quad over the map's bounds. Cell colours are the same as the second stack's GridMap.
 */
public class MapLayer extends BaseLayer {
    private int width;
    private int height;
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private byte[] gridData;
    private Bitmap bitmap;
    private boolean dataChanged;

    public MapLayer(Context context) {
        super(context);
        // Bitmap row 0 is at minY: texture t=1 at the top edge, t=0 at the bottom edge.
        this.texCoords = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F};
        this.texCoordBuffer.position(0);
        this.texCoordBuffer.put(this.texCoords);
        this.texCoordBuffer.position(0);
    }

    /** The colour of one cell value, as drawn by the map. */
    public static int cellColor(byte v) {
        if (v >= 60) {
            return GridMap.palette[(v - 60) % GridMap.palette.length];
        } else if (v >= 10) {
            return GridMap.palette[(v - 10) % GridMap.palette.length];
        } else if (v == 1 || v == 2) {
            return 0xfff88978;
        } else if (v == 0) {
            return 0xffffffff;
        } else if (v == -1) {
            return 0xffd35c45;
        }
        return 0;
    }

    /**
     * Arguments in GridMap.updateGlobalMap's order: size, then the max corner, then the min
     * corner (metres), the resolution and sx*sy cells with row 0 at minY.
     */
    public void updateMap(int sx, int sy, float maxX, float maxY, float minX, float minY, float res, byte[] data) {
        if (data == null || sx <= 0 || sy <= 0 || data.length < sx * sy) {
            return;
        }
        this.resolution = res;
        this.width = sx;
        this.height = sy;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.gridData = data;
        float s = MapView.screenScale / res;
        this.vertices[0] = minX * s;
        this.vertices[1] = maxY * s;
        this.vertices[2] = minX * s;
        this.vertices[3] = minY * s;
        this.vertices[4] = maxX * s;
        this.vertices[5] = maxY * s;
        this.vertices[6] = maxX * s;
        this.vertices[7] = minY * s;
        writeVertices();

        int[] pixels = new int[sx * sy];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = cellColor(data[i]);
        }
        if (this.bitmap == null || this.bitmap.isRecycled()
                || this.bitmap.getWidth() != sx || this.bitmap.getHeight() != sy) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);
        }
        this.bitmap.setPixels(pixels, 0, sx, 0, 0, sx, sy);
        this.dataChanged = true;
        this.visible = true;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public byte[] getGridData() {
        return this.gridData;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isReady() {
        return this.width > 0 && this.height > 0;
    }

    /**
     * The box around the cells that hold anything, in map units: {centreX, centreY, width,
     * height}; null without a map or without such cells.
     */
    public float[] getPose() {
        if (!isReady() || this.gridData == null) {
            return null;
        }
        int left = this.width;
        int right = 0;
        int bottom = this.height;
        int top = 0;
        for (int j = 0; j < this.height; j++) {
            for (int i = 0; i < this.width; i++) {
                if (this.gridData[j * this.width + i] != 0) {
                    if (i < left) left = i;
                    if (i > right) right = i;
                    if (j < bottom) bottom = j;
                    if (j > top) top = j;
                }
            }
        }
        if (left >= right || bottom >= top) {
            return null;
        }
        float s = MapView.screenScale / this.resolution;
        float x0 = (left * (this.maxX - this.minX) / this.width + this.minX) * s;
        float x1 = (right * (this.maxX - this.minX) / this.width + this.minX) * s;
        float y0 = (bottom * (this.maxY - this.minY) / this.height + this.minY) * s;
        float y1 = (top * (this.maxY - this.minY) / this.height + this.minY) * s;
        return new float[]{(x0 + x1) / 2, (y0 + y1) / 2, x1 - x0, y1 - y0};
    }

    @Override
    public void draw(int positionLocation, int texCoordLocation) {
        if (!isReady()) {
            return;
        }
        if (this.dataChanged) {
            deleteTexture();
            this.boundTexture = createTexture(this.bitmap);
            this.dataChanged = false;
        }
        super.draw(positionLocation, texCoordLocation);
    }

    @Override
    public void reset() {
        super.reset();
        this.width = 0;
        this.height = 0;
        this.gridData = null;
        this.dataChanged = false;
    }

    @Override
    public void release() {
        super.release();
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }
}
