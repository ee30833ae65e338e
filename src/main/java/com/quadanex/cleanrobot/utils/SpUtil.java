/*
 * Thin static helpers over SharedPreferences, where keyFile names the preferences file and
 * configName the key inside it; files are always opened in private mode. Readers return the given
 * default, or "" for strings, when the key is absent. putInt writes with apply, which saves to
 * disk in the background. The other writers use commit, which blocks until the file is written, so
 * only a putInt value may not yet be on disk when the method returns.
 */
package com.quadanex.cleanrobot.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    /**
     * Returns "" both when the key is missing and when an empty string was stored; the two cases
     * cannot be told apart.
     */
    public static String getString2(Context context, String keyFile, String configName) {
        SharedPreferences preferences = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE);
        return preferences.getString(configName, "");
    }

    /**
     * A key must be read with the getter of the type it was written with. Reading it with a
     * different type makes SharedPreferences throw ClassCastException.
     */
    public static int getInt2(Context context, String keyFile, String configName, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE);
        return preferences.getInt(configName, defValue);
    }

    public static void putInt(Context context, String keyFile, String configName, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE).edit();
        edit.putInt(configName, value);
        edit.apply();
    }

    /**
     * Removes only configName from keyFile; the value argument is not used.
     */
    public static void removeKey(Context context,String keyFile,String configName,int value) {
        SharedPreferences sp = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            //移除掉指定表中指定键所指的记录
            edit.remove(configName);
            //提交数据
            edit.commit();
        }
    }


    public static void putBoolean(Context context,String keyFile,String configName,boolean value){
        SharedPreferences.Editor edit = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE).edit();
        edit.putBoolean(configName,value);
        edit.commit();
    }


    /**
     * 清除所有存储的参数
     */
    @SuppressLint("ApplySharedPref")
    public static void clearPreferences(Context context, String keyFile) {
        // Only the file named keyFile is emptied; other preference files keep their values.
        SharedPreferences sp = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().clear().commit();
        }
    }

    /**
     * 使用 SharedPreferences Commit 保存到 Map 中，同时持久化到 xml 文件
     */
    public static void putString(Context context, String keyFile, String configName, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE).edit();
        edit.putString(configName, value);
        edit.commit();
    }



    public static boolean getBoolean2(Context context, String keyFile, String configName, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE);
        return preferences.getBoolean(configName, defValue);
    }


    /**
     * Writes with commit, so the call returns only after the value is saved to the file.
     */
    public static void putLong(Context context,String keyFile,String configName,long value){
        SharedPreferences.Editor edit = context.getSharedPreferences(keyFile, Context.MODE_PRIVATE).edit();
        edit.putLong(configName,value);
        edit.commit();
    }
}
