/*
 * Stores a list of saved maps under the "memoryMap" cache entry and turns each map's raw grid into
 * a thumbnail, through a single shared instance. parseMemoryMapList names each map from its clean
 * plan and decodes the grid bytes into ARGB pixels. It then crops a square around the bounds the
 * MapDrawer reports and flips it vertically. Maps that cannot be cropped are left out. updateCache
 * runs the stored list through this parsing, but the result is only returned and is not written
 * back.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.mivevo.log.Logger;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.bean.MemoryMap;

import app.robot.map.GridMap;
import robotmap.draw.render.MapDrawer;

import java.util.ArrayList;
import java.util.List;

public class MemoryMapCache {
    public static MemoryMapCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null both when nothing is cached and when the cached list is empty, so callers get
     * either null or a non-empty list.
     */
    public List<MemoryMap> getMemoryMapList(Context context) {
        MemoryMapListCache cache = getCache(context);
        if (cache == null) {
            return null;
        }
        List<MemoryMap> mapList = cache.getList();
        if (mapList != null && mapList.size() > 0) {
            return mapList;
        }
        return null;
    }


    private MemoryMapCache() {

    }


    public void saveCache(Context context, MemoryMapListCache memoryList) {
        CacheFileUtil.serializeToCache(memoryList, context, "memoryMap");
    }

    public MemoryMapListCache getCache(Context context) {
        MemoryMapListCache memoryList;
        // A missing entry, or an object of any other type, yields null.
        Object obj = CacheFileUtil.deserializeObject(context, "memoryMap");
        if (obj == null) {
            return null;
        }
        if (obj instanceof MemoryMapListCache) {
            memoryList = (MemoryMapListCache) obj;
        } else {
            return null;
        }
        return memoryList;
    }

    public MemoryMapListCache updateCache(Context context, MapDrawer mapDrawer) {
        MemoryMapListCache memoryList;
        Object obj = CacheFileUtil.deserializeObject(context, "memoryMap");
        if (obj == null) {
            return null;
        }
        if (obj instanceof MemoryMapListCache) {
            memoryList = (MemoryMapListCache) obj;
        } else {
            return null;
        }
        // The parsed list replaces the stored one, so maps that failed to crop are no longer in
        // the returned cache object.
        memoryList.setList(parseMemoryMapList(context, memoryList.getList(), mapDrawer));
        return memoryList;
    }

    public List<MemoryMap> parseMemoryMapList(Context context, List<MemoryMap> list, MapDrawer mapDrawer) {
        List<MemoryMap> memoryMapList = new ArrayList<>();
        if (list != null) {
            // One try covers the whole loop, so an exception on any map ends parsing and returns
            // only the maps finished before it.
            try {
                if (list.size() > 0) {
                    for (MemoryMap memoryMap : list) {
                        List<CleanPlanInfo.MapInfo> mapList = memoryMap.getCleanPlanInfo().getMapList();
                        int i = 0;
                        // The first clean-plan entry whose head id matches the map id gives the
                        // name; with no match the existing name stays.
                        while (true) {
                            if (i >= mapList.size()) {
                                break;
                            } else if (mapList.get(i).getMapHeadId() == memoryMap.getmMapId()) {
                                memoryMap.setMapName(mapList.get(i).getMapName());
                                break;
                            } else {
                                i++;
                            }
                        }
                        MapHeadInfo headInfo = memoryMap.getMapHeadInfo();
                        // A zero-sized grid decodes to null, cropBitmap then returns null, and
                        // that map is left out of the result.
                        Bitmap srcBitmap = decodeMapToBitmap(headInfo);
                        int[] ints = mapDrawer.getMapBounds(headInfo);
                        if (ints != null) {
                            Bitmap croppedBitmap = cropBitmap(ints, srcBitmap, true, headInfo);
                            if (croppedBitmap != null) {
                                Bitmap defaultBitmap = flipVertically(croppedBitmap);
                                memoryMap.setBitmap(defaultBitmap);
                                memoryMapList.add(memoryMap);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("CacheMemoryMapUtil", "parseMemoryMapList: Exception---->>>>" + e.getMessage());
            }
        }
        return memoryMapList;
    }

    private Bitmap decodeMapToBitmap(MapHeadInfo headInfo) {
        int i;
        byte[] data = headInfo.getMap();
        // Each grid cell takes four bytes, so a 100x100 grid of 10,000 bytes needs 40,000.
        byte[] pixels = (new byte[(data.length * 4)]);

        for (int i2 = 0; i2 < data.length; i2++) {
            // Cell values of 60 and up take palette index (value - 60) mod the palette length, and
            // 10 to 59 take index (value - 10); 75 gives index 15, 25 gives index 15 too.
            if (data[i2] >= 60) {
                setPixel(pixels, i2, GridMap.palette[(data[i2] - 60) % GridMap.palette.length]);
            } else if (data[i2] >= 10) {
                if (data[i2] >= 60) {
                    i = data[i2] - 60;
                } else {
                    i = data[i2] - 10;
                }
                setPixel(pixels, i2, GridMap.palette[i % GridMap.palette.length]);
            } else if (data[i2] == 1 || data[i2] == 2) {
                setPixel(pixels, i2, -489096);
            } else if (data[i2] == 0) {
                setPixel(pixels, i2, -1);
            } else if (data[i2] == -1) {
                setPixel(pixels, i2, -2925499);
            }
        }
        return createBitmap(headInfo.getSizeX(), headInfo.getSizeY(), pixels);
    }

    private void setPixel(byte[] pixels, int offset, int color) {
        // An ARGB int is stored as R, G, B, A; 0x80FF0000 becomes {0xFF, 0x00, 0x00, 0x80}, and
        // createBitmap reads the same order back.
        int offset2 = offset * 4;
        pixels[offset2] = (byte) (color >> 16);
        pixels[offset2 + 1] = (byte) (color >> 8);
        pixels[offset2 + 2] = (byte) color;
        pixels[offset2 + 3] = (byte) (color >> 24);
    }

    private Bitmap createBitmap(int sx, int sy, byte[] data) {
        // Zero width or height yields null instead of a bitmap.
        if (sx == 0 || sy == 0) {
            Logger.info("CacheMemoryMapUtil", "sx == 0 or sy == 0");
            return null;
        }
        Logger.info("CacheMemoryMapUtil", "createBitmap  sx: " + sx + " , sy: " + sy);
        Bitmap bitmap = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[(sx * sy)];
        int p = 0;
        for (int i = 0; i < pixels.length; i++) {
            int offset = i * 4;
            // Reassembles each group of four bytes into one ARGB int, the reverse of setPixel.
            p = ((data[offset] & 255) << 16) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255)) | ((data[offset + 3] & 255) << 24);

            pixels[i] = p;
        }
        if (!bitmap.isRecycled()) {
            bitmap.setPixels(pixels, 0, sx, 0, 0, sx, sy);
        }
        return bitmap;
    }

    private Bitmap flipVertically(Bitmap bitmap2) {
        Matrix matrix = new Matrix();
        // A Y scale of -1 mirrors the image top to bottom.
        matrix.setScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
    }

    /**
     * point holds a center x, center y, width and height. The larger of width and height, clamped
     * to the source size, becomes the side of a square centered on the point. Null is returned
     * when that square runs past the right or bottom edge. Example: center (200,150) with bounds
     * 120x80 on a 400x300 source gives side 120, start (140,90), and a 120x120 crop.
     */
    private Bitmap cropBitmap(int[] point, Bitmap sourceBitmap, boolean isRecycle, MapHeadInfo mapHeadInfo) {
        if (sourceBitmap == null) {
            return null;
        }
        int x = point[0];
        int y = point[1];
        int measX = point[2];
        int measY = point[3];
        Log.e("CacheMemoryMapUtil", "ImageCrop: " + x + " , " + y);
        int saveWidth = measY;
        int startX = 0;
        int startY = 0;

        if (measX > measY) {
            if (measX > sourceBitmap.getWidth()) {
                measX = sourceBitmap.getWidth();
            }
            int h = measX / 2;
            startX = x - h;
            startY = y - h;
            saveWidth = measX;
        } else {
            if (measY > sourceBitmap.getHeight()) {
                measY = sourceBitmap.getHeight();
            }
            int h2 = measY / 2;
            startX = x - h2;
            startY = y - h2;
            saveWidth = measY;
        }
        if (startX + saveWidth > sourceBitmap.getWidth()) {
            return null;
        }
        if (startY + saveWidth > sourceBitmap.getHeight()) {
            return null;
        }
        Bitmap bitmap = null;
        // A start left of or above the source makes createBitmap throw; the trace is printed and
        // bitmap stays null, while the header fields below are still written.
        try {
            bitmap = Bitmap.createBitmap(sourceBitmap, startX, startY, saveWidth, saveWidth, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The crop origin, the center and the square size are written back into mapHeadInfo, so
        // the header carries the cropped geometry.
        mapHeadInfo.finalX = startX;
        mapHeadInfo.finalY = startY;
        mapHeadInfo.center_x = point[0];
        mapHeadInfo.center_y = point[1];
        mapHeadInfo.setWidth(saveWidth);
        mapHeadInfo.setHeght(saveWidth);

        // createBitmap can return the source object itself when the region covers all of it, so
        // the source is recycled only when it differs from the crop.
        if (isRecycle && !sourceBitmap.equals(bitmap) && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static final class SingletonHolder {
        private static final MemoryMapCache INSTANCE = new MemoryMapCache();
    }
}
