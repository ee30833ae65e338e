package com.example.jjhome.network.ddpush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

/**
 * Reads the package or class of the foreground activity. getRunningTasks is deprecated and, on
 * newer Android, reports only the caller's own tasks.
 */
public class TopActivityUtils {
    public static boolean isTopActivityPackage(Context context, String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // get(0) throws if no task is returned.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        Log.d("Debug", "pkg:" +cn.getPackageName());
        Log.d("Debug", "cls:" +cn.getClassName());

        // Exact, case-sensitive match against the trimmed package name.
        if(pkg.equals(cn.getPackageName().trim())){
            return true;
        }else{
            return false;
        }
    }


    public static boolean isTopActivityClass(Context context, String cls) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        Log.d("Debug", "pkg:" +cn.getPackageName());
        Log.d("Debug", "cls:" +cn.getClassName());
        Log.d("Debug", "className:" +cls);

        if(cls.equals(cn.getClassName().trim())){
            return true;
        }else{
            return false;
        }
    }
}
