/*
 * Queries external storage. isMounted re-reads the storage state and checks that it is mounted.
 * getAvailableSize relies on that check before asking StatFs for the free byte count. Both an
 * unmounted card and a StatFs failure return -1, so -1 means unknown, not zero free space.
 */
package com.quadanex.cleanrobot.utils;

import android.os.Environment;
import android.os.StatFs;

import com.mivevo.log.Logger;

import java.io.File;

public class EnvironmentUtil {
    /**
     * The mount state is read again on each isMounted call, so a later mount or unmount is seen.
     */
    private static String mountState = Environment.getExternalStorageState();
    private static File externalDir = Environment.getExternalStorageDirectory();

    public static long getAvailableSize() {
        if (!isMounted()) {
            Logger.warn("EnvironmentUtil", "state is not Environment.MEDIA_MOUNTED");
            return -1;
        }
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSizeLong();
            long localAvailableBlocks = statFs.getAvailableBlocksLong();
            // Four blocks are held back: 1000 available blocks of 4096 bytes give 996 * 4096 =
            // 4,079,616 bytes. Fewer than four free blocks give a negative result.
            return (localAvailableBlocks - 4) * blockSize;
        } catch (Exception e) {
            Logger.error("EnvironmentUtil", "getAllAvailableSize : ", e);
            return -1;
        }
    }

    public static boolean isMounted() {
        mountState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(mountState);
    }
}
