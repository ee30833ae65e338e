/*
 * Turns a grid of cell values from the robot into an ARGB bitmap and draws it as one textured quad
 * with OpenGL ES 2.0. updateGlobalMap colors each cell into an RGBA byte array, copies it into the
 * bitmap and records the grid size and world bounds. highlightCells recolors one room's cells in
 * that same array. Both set dataChanged, and the next draw call deletes the old texture and
 * uploads the bitmap as a new one. World coordinates are scaled by
 * MapEventCallbacks.screenResolution divided by resolution, both for the quad corners and for
 * getValidArea.
 */
package app.robot.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.robot.core.MapEventCallbacks;
import com.mivevo.log.Logger;

public class GridMap extends MapLayer {
    private static final String TAG = "RobotM/GridMap";
    /**
     * Set when pixel data changes. updateBitmap copies only while it is set, and draw clears it
     * after rebuilding the texture.
     */
    private boolean dataChanged = false;

    /**
     * ARGB_8888 copy of pixelData and the source of the GL texture. It is recreated only when the
     * grid size changes.
     */
    private Bitmap bitmap;

    /**
     * World bounds of the grid as passed to updateGlobalMap, read by gridToX and gridToY.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private int height;
    private int width;
    /**
     * Four bytes per cell in R, G, B, A order, written by writeColor and read back by
     * updateBitmap.
     */
    private byte[] pixelData;
    /**
     * Raw cell values from the last updateGlobalMap, kept for getValidArea and highlightCells.
     */
    private byte[] gridData;

    /**
     * Opaque room colors. A value picks the entry at its offset from 10, or from 60, modulo six;
     * e.g. 13 and 63 both pick 0xffeebfaa.
     */
    public static final int[] palette = {
            0xffffe8b4,
            0xfff09211,
            0xffbea029,
            0xffeebfaa,
            0xfffdd536,
            0xffe6c07c
    };

    /**
     * Same colors with alpha 0x40, written by highlightCells to dim a room in mode 23.
     */
    public static final int[] altPalette = {
            0x40ffe8b4,
            0x40f09211,
            0x40bea029,
            0x40eebfaa,
            0x40fdd536,
            0x40e6c07c
    };

    private int mode;

    /**
     * Matches the corner order of updateVertices. Corners at the minimum y get t = 0, which
     * GLUtils.texImage2D maps to bitmap row 0, and gridToY also places row 0 at minY.
     */
    private float[] texCoords = new float[]{
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    public void setMode(int mode) {
        this.mode = mode;
    }

    public GridMap(Context context) {
        super(context);

        // Uses a direct, native-order buffer so GL can read the floats. Rewinding to 0 makes
        // glVertexAttribPointer start at the first coordinate.
        ByteBuffer texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * Float.BYTES);
        texCoordBuffer.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = texCoordBuffer.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        this.texCoordBuffer.position(0);

        Logger.log(TAG, "mScreenResolution : " + MapEventCallbacks.screenResolution);

    }


    /**
     * With width 0, draw skips, hasValidArea returns false and getValidArea returns null. gridData
     * and the bitmap are left as they are.
     */
    @Override
    public void reset() {
        Logger.log(TAG, "resetMap");
        width = 0;
        height = 0;
        minX = 0;
        minY = 0;
        resolution = 0;
        dataChanged = false;
        pixelData = null;
    }

    /**
     * Splits an ARGB int into R, G, B, A bytes; e.g. 0xfff09211 becomes f0, 92, 11, ff. pixelData
     * must hold at least 4 × (index + 1) bytes.
     */
    private void writeColor(int index, int color) {
        pixelData[index * 4] = (byte) (color >> 16);
        pixelData[index * 4 + 1] = (byte) (color >> 8);
        pixelData[index * 4 + 2] = (byte) color;
        pixelData[index * 4 + 3] = (byte) (color >> 24);
    }

    /**
     * Interpolates a column index between minX and maxX over width cells, then applies the same
     * screen scale as updateVertices. E.g. width 100, minX -5 and maxX 5 put column 50 at 0 before
     * scaling.
     */
    private float gridToX(int g) {
        return (float) (g * (maxX - minX) / width + minX)  * MapEventCallbacks.screenResolution / resolution;
    }

    /**
     * Same mapping for a row index, between minY and maxY over height cells.
     */
    private float gridToY(int g) {
        return (float) (g * (maxY - minY) / height + minY)  * MapEventCallbacks.screenResolution / resolution;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return new float[]{centerX, centerY, width, height}, or null if there is no valid area
     */
    public float[] getValidArea() {
        float[] rect = null;
        // Scans only when the stored grid matches the recorded size, so after reset (width 0) the
        // result is null.
        if (gridData != null && width != 0 && height != 0 && width * height == gridData.length) {
            // These locals shadow the fields and hold cell indexes. They start inverted so the
            // first non-zero cell sets all four.
            int minX = width;
            int maxX = 0;
            int minY = height;
            int maxY = 0;
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    // Any non-zero value counts, including -1, 1, 2 and room values.
                    if (gridData[j * width + i] != 0) {
                        if (i < minX) minX = i;
                        if (i > maxX) maxX = i;
                        if (j < minY) minY = j;
                        if (j > maxY) maxY = j;
                    }
                }
            }
            Logger.log(TAG, "getValidArea -> left : " + minX + ", right : " + maxX + ", top : " + minY + ", bottom : " + maxY);
            // The comparison is strict, so an empty grid, a single mapped column or a single
            // mapped row gives null.
            if (minX < maxX && minY < maxY) {
                // Bounds are the start coordinates of the outermost cells; e.g. columns 10 and 30
                // give the center at column 20's coordinate and a width of 20 cells, scaled to the
                // screen.
                float left = gridToX(minX);
                float right = gridToX(maxX);
                float top = gridToY(minY);
                float bottom = gridToY(maxY);

                float cx = (left + right) / 2 ;
                float cy = (top + bottom) / 2;
                float w = right - left;
                float h = bottom - top;

                rect = new float[]{cx, cy, w, h};
            }
        }

        return rect;
    }

    /**
     * Checks only that a size is recorded, not that any cell is non-zero as getValidArea does.
     */
    public boolean hasValidArea() {
        return width > 0 && height > 0;
    }

    /**
     * data must hold sx × sy cells row by row. ox/oy are the minimum and omx/omy the maximum world
     * bounds. res becomes the divisor in every world-to-screen scale.
     */
    public void updateGlobalMap(int sx, int sy, float omx, float omy, float ox, float oy, float res, byte[] data) {
        Logger.log(TAG, "updateGlobalMap -> sx : " + sx + ", sy : " + sy + ", minX : " + ox + ", minY : " + oy + ", maxX : " + omx + ", maxY : " + omy + ", res : " + res + ", gridData : " + data.length);
        resolution = res;
        // Must follow the resolution assignment, because updateVertices leaves the corners
        // unchanged when resolution is 0.
        updateVertices(omx, omy, ox, oy);
        Set<Byte> set = new HashSet();
        // A new array is made on each call. Values matched by none of the branches below, such as
        // 5 or -2, stay all zero and so are fully transparent.
        pixelData = new byte[data.length * 4];
        int color;
        for (int i = 0; i < data.length; i++) {
            set.add(data[i]);
            // Bytes are signed, so this branch covers 60..127 and the next covers 10..59; e.g. 63
            // picks palette[3] and so does 13.
            if (data[i] >= 0x3c) {
                // Modes below 20, and modes 20, 22, 23 and 28, give each room its palette color.
                // Other modes paint every room in the color used for values 1 and 2.
                if (mode == 22 || mode < 20 || mode == 23 || mode == 28 || mode == 20) {
                    color = palette[(data[i] - 0x3c) % palette.length];
                } else {
                    color = 0xfff88978;
                }
                writeColor(i, color);
            } else if (data[i] >= 0xa) {
                if (mode == 22 || mode < 20 || mode == 23 || mode == 28 || mode == 20) {
                    color = palette[(data[i] - 10) % palette.length];
                } else {
                    color = 0xfff88978;
                }
                writeColor(i, color);
            } else if (data[i] == 1 || data[i] == 2) {
                color = 0xfff88978;
                writeColor(i, color);
            } else if (data[i] == 0) {
                color = 0xffffffff;
                writeColor(i, color);
            } else if (data[i] == -1) {
                color = 0xffd35c45;
                writeColor(i, color);
            }
        }
        Logger.log(TAG, "updateGlobalMap  mCurrentMode: " + mode + ", set : " + set);
        // Must be set before updateBitmap, which returns early otherwise.
        dataChanged = true;
        // Runs before width and height are overwritten, so updateBitmap can compare against the
        // old size and recreate the bitmap.
        updateBitmap(sx, sy, pixelData);
        width = sx;
        height = sy;
        minX = ox;
        minY = oy;
        maxX = omx;
        maxY = omy;
        this.gridData = data;
    }


    /**
     * Matches roomId and roomId + 50, which updateGlobalMap colors alike; e.g. 12 and 62 both map
     * to palette[2]. roomId is expected to be 10 or more, since a smaller id gives a negative
     * index. Un-highlighting writes the dimmed color only in mode 23; in other modes the cells
     * keep their color.
     */
    public void highlightCells(int roomId, boolean highlight) {
        if (gridData == null || pixelData == null) return;
        int color;
        for (int i = 0; i < gridData.length; i++) {
            if (gridData[i] == roomId || gridData[i] == roomId+50) {
                if (highlight) { // 高亮
                    color = palette[(roomId-10) % palette.length];
                    writeColor(i, color);
                } else if (mode == 23){ // 取消高亮
                    color = altPalette[(roomId-10) % altPalette.length];
                    writeColor(i, color);
                }
            }
        }
        dataChanged = true;
        // Passes the stored size, so the bitmap is repainted in place rather than recreated.
        updateBitmap(width, height, pixelData);
    }



    /**
     * Fills the quad corners in triangle-strip order (left/top, left/bottom, right/top,
     * right/bottom), scaled to the screen. updateGlobalMap passes the maximum bounds as right/top
     * and the minimum bounds as left/bottom. E.g. screenResolution 2 and resolution 0.05 give s =
     * 40, so x = -5 becomes -200.
     */
    private void updateVertices(float right, float top, float left, float bottom) {
        // Without a resolution the scale would divide by zero, so the previous corners are kept.
        if (resolution == 0) {
            return;
        }

        float s = MapEventCallbacks.screenResolution / resolution;
        positions[0] = left * s;
        positions[1] = top * s;
        positions[2] = left * s;
        positions[3] = bottom * s;
        positions[4] = right * s;
        positions[5] = top * s;
        positions[6] = right * s;
        positions[7] = bottom * s;
        // Rewrites the buffer from the start and rewinds it so draw reads the new corners.
        positionBuffer.put(positions);
        positionBuffer.position(0);
        Logger.log(TAG, "mPosition : " + Arrays.toString(positions));
    }


    /**
     * Returns early for an empty size or unchanged data. It must be called before width and height
     * take the new size, because that comparison decides whether to allocate a new bitmap.
     */
    private void updateBitmap(int sx, int sy, byte[] grid) {
        if (sx == 0 || sy == 0) {
            Logger.log(TAG, "sx == 0 or sy == 0");
            return;
        }
        if (!dataChanged) {
            Logger.log(TAG, "mIsDataChange is false");
            return;
        }
        if (this.width != sx || this.height != sy) {
            //sx , sy 发生变化，需要重新创建Bitmap
            if (bitmap != null && !bitmap.isRecycled()) {
                // The old bitmap is recycled before it is replaced; createTexture skips recycled
                // bitmaps.
                bitmap.recycle();
            }
            Logger.log(TAG, "createBitmap");
            bitmap = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);
        }

        int[] pixels = new int[sx * sy];
        for (int i = 0; i < pixels.length; i++) {
            int r = (grid[i * 4] & 0xff );
            int g = (grid[i * 4 + 1] & 0xff);
            int b = (grid[i * 4 + 2] & 0xff);
            int a = (grid[i * 4 + 3] & 0xff);
            // Repacks the bytes into Android's ARGB int; e.g. f0, 92, 11, ff gives 0xfff09211.
            pixels[i] = a << 24 | r << 16 | g << 8 | b;
        }

        if (!bitmap.isRecycled()) {
            bitmap.setPixels(pixels, 0, sx, 0, 0, sx, sy);
        }
    }



    /**
     * Draws nothing until a grid is loaded. Both arguments are used as vertex attribute locations,
     * for position and for texture coordinates. The blend adds the source over the destination
     * scaled by one minus source alpha.
     */
    @Override
    public void draw(int shaderProgram, int shaderTexture) {
        if (width == 0) return;
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glEnableVertexAttribArray(shaderProgram);
        GLES20.glEnableVertexAttribArray(shaderTexture);

        // Update Texture
        if (dataChanged) {
            // The texture is rebuilt here, where GL calls are made, so updateGlobalMap and
            // highlightCells never touch GL. The old id is deleted first so each rebuild does not
            // leave a texture behind.
            GLES20.glDeleteTextures(1, new int[]{ textureId }, 0);
            textureId = createTexture();
            dataChanged = false;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glVertexAttribPointer(shaderProgram, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glVertexAttribPointer(shaderTexture, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // Four vertices as a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(shaderProgram);
        GLES20.glDisableVertexAttribArray(shaderTexture);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Nearest filtering keeps cell edges sharp when zoomed. With no usable bitmap it returns 0,
     * and draw then binds texture 0.
     */
    @Override
    public int createTexture() {
        int textures[] = new int[1];
        if (bitmap != null && !bitmap.isRecycled()) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            return textures[0];
        }
        return 0;
    }
}
