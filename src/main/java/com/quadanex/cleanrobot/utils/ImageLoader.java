/*
 * Caches cleaning-record images in two layers keyed "type_page". The memory layer is a
 * size-bounded LRU map with a soft-reference map that is also checked on a lookup. The disk layer
 * stores PNG files in the app's external Pictures directory. getImage tries memory, then disk, and
 * on a full miss asks the native layer for the record image by page and returns null. saveImage
 * writes to both layers. Each ImageFileCache construction trims the directory, deleting the oldest
 * files when over 10 MB are cached or under 200 MB are free.
 */
package com.quadanex.cleanrobot.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

import com.mivevo.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class ImageLoader {
    private Context context;
    MemoryImageCache memoryCache;
    ImageFileCache diskCache;

    public ImageLoader(Context context2) {
        context = context2;
        memoryCache = new MemoryImageCache(context2);
        diskCache = new ImageFileCache(context2);
    }

    public class MemoryImageCache {
        LinkedHashMap<String, SoftReference<Bitmap>> softCache;
        private LruCache<String, Bitmap> lruCache;

        public MemoryImageCache(Context context) {
            // getMemoryClass is the per-app heap limit in MB, and a quarter of it in bytes becomes
            // the LRU's maximum; 128 gives 128 * 1024 * 1024 / 4 = 33,554,432.
            int maxAvailableMemory = (((ActivityManager) context.getSystemService("activity")).getMemoryClass() * 1024 * 1024) / 4;
            lruCache = new BitmapLruCache(this, maxAvailableMemory, ImageLoader.this);
            softCache = new SoftBitmapCache(this, 15, 0.75f, true, ImageLoader.this);
        }

        public Bitmap get(String str) {
            // A hit is removed and re-added, which moves it to the most-recently-used end so it is
            // the last to be evicted.
            synchronized (lruCache) {
                Bitmap bitmap = lruCache.get(str);
                if (bitmap != null) {
                    lruCache.remove(str);
                    lruCache.put(str, bitmap);
                    return bitmap;
                }
            }
            // A live soft hit is promoted back into the LRU and dropped from the soft map. A
            // reference whose bitmap was already collected is removed, and the call returns null.
            synchronized (softCache) {
                SoftReference<Bitmap> softSreference = softCache.get(str);
                if (softSreference != null) {
                    Bitmap bitmap = softSreference.get();
                    if (bitmap != null) {
                        lruCache.put(str, bitmap);
                        softCache.remove(str);
                        return bitmap;
                    }
                    softCache.remove(str);
                } else {
                    return null;
                }
            }
            return null;
        }

        public void put(String str, Bitmap bitmap) {
            // A null bitmap is ignored, so saving null stores no memory entry.
            if (bitmap != null) {
                synchronized (lruCache) {
                    lruCache.put(str, bitmap);
                }
            }
        }
    }

    public class ImageFileCache {
        private Context context;

        public ImageFileCache(Context context2) {
            context = context2;
            checkCacheSpace(getCacheDir());
        }

        /**
         * Only slashes are stripped, so "a/b" becomes the file name "ab", and a getImage key such
         * as "2_15" is used unchanged.
         */
        private String sanitizeFileName(String str) {
            return str.replaceAll("/", "");
        }

        /**
         * Returns true when the directory cannot be listed and false when storage is not mounted.
         * Otherwise it may delete the oldest files and then reports whether more than 10 MB of
         * space remains free.
         */
        private boolean checkCacheSpace(String str) {
            File[] listFiles = new File(str).listFiles();
            if (listFiles == null) {
                return true;
            }
            // "mounted" is the string value of Environment.MEDIA_MOUNTED.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                return false;
            }
            int totalSize = 0;
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].getName().contains("")) {
                    totalSize = (int) (((long) totalSize) + listFiles[i].length());
                }
            }
            // Over 10 MB cached or under 200 MB free: delete the oldest 40% of the files
            if (totalSize > 10485760 || 200 > getFreeSpaceMb()) {
                // With 10 files, (int)(10 * 0.4 + 1) = 5 are deleted; the +1 means a single file
                // gives (int)1.4 = 1.
                double length = (double) listFiles.length;
                int numberToDelete = (int) (length * 0.4d + 1.0d);
                // An ascending sort by modification time puts the least recently touched files
                // first, and those are deleted; loadBitmap's touchFile moves files that were read
                // toward the end.
                Arrays.sort(listFiles, new FileTimeComparator());
                for (int i2 = 0; i2 < numberToDelete; i2++) {
                    if (listFiles[i2].getName().contains("")) {
                        listFiles[i2].delete();
                    }
                }
            }
            if (getFreeSpaceMb() > 10) {
                return true;
            }
            return false;
        }

        public void touchFile(String str) {
            // Sets the file's time to now, so the trimming sort treats the image as recently used.
            new File(str).setLastModified(System.currentTimeMillis());
        }

        public Bitmap loadBitmap(String imageUrl) {
            String cacheDir = getCacheDir();
            String sanitizeFileName = sanitizeFileName(imageUrl);
            String str = cacheDir + "/";
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(sanitizeFileName);
            String sb2 = sb.toString();
            Logger.debug("ImageLoader", "getImage path : " + sb2);
            File f = new File(sb2);
            // A file that exists but fails to decode is deleted, so later loads do not try it
            // again.
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(sb2);
                if (bitmap != null) {
                    touchFile(sb2);
                    return bitmap;
                }
                f.delete();
            }
            return null;
        }

        private String getCacheDir() {
            // Falls back to an empty string when getExternalFilesDir returns null or the directory
            // does not exist.
            File localFile = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (localFile != null && localFile.exists()) {
                return localFile.toString();
            }
            return "";
        }

        private class FileTimeComparator implements Comparator<File> {
            @Override
            public int compare(File f1, File f2) {
                // Older files compare as smaller, and equal times compare as 0.
                if (f1.lastModified() > f2.lastModified()) {
                    return 1;
                }
                if (f1.lastModified() == f2.lastModified()) {
                    return 0;
                }
                return -1;
            }
        }

        private void saveBitmap(Bitmap bitmap, String imageUrl) {
            if (bitmap != null) {
                // Nothing is saved under 200 MB free, the same limit that triggers trimming; an
                // unmounted card reads as 0 MB here, so nothing is saved then either.
                if (200 > getFreeSpaceMb()) {
                    return;
                }
                String filename = sanitizeFileName(imageUrl);
                String dir = getCacheDir();
                Logger.debug("ImageLoader", "saveBitmap -> dir : " + dir + ", filename : " + filename);
                File directory = new File(dir);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(dir + "/" + filename);
                FileOutputStream fileOutputStream = null;
                try {
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                } catch (FileNotFoundException e) {
                    Logger.warn("ImageFileCache", "FileNotFoundException : " + e);
                } catch (IOException e2) {
                    Logger.warn("ImageFileCache", "IOException : " + e2);
                } finally {
                    // Flush and close run on every path, each in its own try, so a failed flush
                    // still leads to a close attempt.
                    try {
                        fileOutputStream.flush();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    try {
                        fileOutputStream.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }

        private int getFreeSpaceMb() {
            // The -1 from an unmounted card becomes (int)(-1 / 1048576.0) = 0; 524,288,000 free
            // bytes give 500.
            double availableSize = (double) EnvironmentUtil.getAvailableSize();
            return (int) (availableSize / 1048576.0d);
        }
    }

    public Bitmap getImage(int type, long page) {
        // Type 2 and page 15 give the key "2_15"; saveImage builds keys the same way, so both
        // methods address the same entries.
        String key = type + "_" + page;
        Bitmap bmp = memoryCache.get(key);
        if (bmp == null) {
            // A new ImageFileCache is built on each memory miss instead of reusing diskCache, so
            // every miss also reruns the constructor's space check.
            bmp = new ImageFileCache(context).loadBitmap(key);
            if (bmp == null) {
                Logger.info("ImageLoader", "GetDeviceCleanRecordImage : " + page);
                // The long page is narrowed to int for the native request, and null is returned to
                // the caller.
                NativeCaller.GetdeviceCleanRecordImage((int) page);
            } else {
                memoryCache.put(key, bmp);
            }
        }
        return bmp;
    }

    public void saveImage(int type, long page, Bitmap bitmap) {
        String key = type + "_" + page;
        // Disk is written first and memory second; each layer skips a null bitmap.
        diskCache.saveBitmap(bitmap, key);
        memoryCache.put(key, bitmap);
    }

    public void release() {
    }
}
