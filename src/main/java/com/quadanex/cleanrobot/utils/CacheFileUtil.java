/*
 * Java-serializes objects into files under the app's cache directory and reads them back. Each
 * file is named by joining a plain file name to the cache path. serializeToCache writes one object
 * per file, deserializeList and deserializeObject read that file back, and deleteCacheFile removes
 * it. Every method catches and logs its own failures instead of throwing, so callers get an empty
 * list or null rather than an error. A read only gives a usable result for a file last written
 * with an object of the type the caller expects.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.util.Log;

import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.mivevo.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CacheFileUtil {
    private static final String logTag = "Robot/" + CacheFileUtil.class.getSimpleName();

    /**
     * Writes obj into cacheDir/fileName, replacing any earlier content because FileOutputStream
     * opens the file in truncate mode. obj and everything it references must be Serializable.
     * Otherwise writeObject throws, the error is logged, and the file may be left empty or partly
     * written.
     */
    public static void serializeToCache(Object obj, Context context, String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            File cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/" + fileName);

            if (!cacheDir.exists()) {
                cacheDir.createNewFile();
            }
            Log.d(logTag, "serializ cacheDir = " + cacheDir.getPath());
            fos = new FileOutputStream(cacheDir);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);

        } catch (Exception e) {
            Logger.error(logTag, "serializ Exception", e);
        } finally {

            // The object stream is flushed and closed before the file stream so its buffered bytes
            // reach the file. The separate try blocks let the file stream still be closed if
            // closing the object stream fails.
            try {
                if (oos != null) {
                    oos.flush();
                    oos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the list stored in cacheDir/fileName. A missing file gives a new empty list, not
     * null, and so does a read or cast failure, because changeData keeps its initial empty list.
     */
    public static ArrayList<PlanTimeInfo> deserializeList(Context context, String fileName) {
        FileInputStream in = null;
        ObjectInputStream ois = null;
        ArrayList<PlanTimeInfo> changeData = new ArrayList<>();

        File file = new File(context.getCacheDir().getAbsolutePath() + "/" + fileName);

        Log.e(logTag, "derializ changeData list = " + changeData.hashCode());

        if (!file.exists()) {
            return changeData;
        }

        try {
            in = new FileInputStream(file);
            ois = new ObjectInputStream(in);
            // Because of type erasure this cast only checks for ArrayList. A list holding elements
            // of another type passes here and fails with ClassCastException later, where the
            // caller reads the elements.
            changeData = (ArrayList<PlanTimeInfo>) ois.readObject();
        } catch (Exception e) {
            Logger.error(logTag, "derializ Exception", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return changeData;
    }

    /**
     * Does the same read as deserializeList but without a cast. It returns whatever object the
     * file holds, or null when the file is missing or reading fails, and the caller must cast to
     * the type it wrote.
     */
    public static Object deserializeObject(Context context, String fileName) {
        FileInputStream in = null;
        ObjectInputStream ois = null;
        Object changePlanData = null;

        try {
            File cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/" + fileName);
            if (!cacheDir.exists()) {
                return changePlanData;
            }
            Log.d(logTag, "derializObject cacheDir filePath = " + cacheDir.getPath());
            in = new FileInputStream(cacheDir);
            ois = new ObjectInputStream(in);
            changePlanData = ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return changePlanData;
    }


    /**
     * Deletes cacheDir/fileName if it exists. The result of delete is not checked, so the trailing
     * log of exists() is the only sign of whether the removal worked.
     */
    public static void deleteCacheFile(Context context, String fileName) {
        File cacheDir = new File(context.getCacheDir().getAbsolutePath() + "/" + fileName);

        if (cacheDir.exists()) {
            cacheDir.delete();
            Log.d(logTag, "deletePlanFile: shanchu success");
        }

        Log.d(logTag, "deletePlanFile: cacheDir.exists()     " + cacheDir.exists());
    }
}
