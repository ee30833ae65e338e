/*
 * Checks whether the foreground task's top activity matches a given package or class name, taken
 * from ActivityManager.getRunningTasks(1), and logs the names it finds. Both checks return false
 * when no task is reported.
 */
package com.example.jjhome.network.ddpush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class TopActivityUtils {
    /** The foreground task's top activity, or null when no task is returned. */
    private static ComponentName topActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }

    public static boolean isTopActivityPackage(Context context, String pkg) {
        // Returns false if no task is returned.
        ComponentName cn = topActivity(context);
        if (cn == null) {
            return false;
        }
        Log.d("Debug", "pkg:" +cn.getPackageName());
        Log.d("Debug", "cls:" +cn.getClassName());

        // Only the reported name is trimmed, not pkg. pkg must be non-null, or equals throws.
        if(pkg.equals(cn.getPackageName().trim())){
            return true;
        }else{
            return false;
        }
    }


    public static boolean isTopActivityClass(Context context, String cls) {
        ComponentName cn = topActivity(context);
        if (cn == null) {
            return false;
        }
        Log.d("Debug", "pkg:" +cn.getPackageName());
        Log.d("Debug", "cls:" +cn.getClassName());
        Log.d("Debug", "className:" +cls);

        // Compares against the fully qualified class name, so cls must include the package, e.g.
        // a.b.MainActivity.
        if(cls.equals(cn.getClassName().trim())){
            return true;
        }else{
            return false;
        }
    }
}
