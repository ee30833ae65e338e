package com.example.jjhome.network;

import android.os.Environment;

import java.io.File;

/** Guards writes of snapshots and recordings: allowed only where external storage can be written. */
public class AccessGuard {
    public static boolean isAllowed() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null) {
            return false;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return dir.canWrite();
    }
}
