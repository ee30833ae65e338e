/*
 * Reads the installed app's version name and code from PackageManager and compares dotted version
 * strings part by part as numbers. compareVersion strips every character except digits and dots
 * from its first argument only, so the second argument must already be in plain dotted form.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class VersionUtil {

    private static final VersionUtil instance = new VersionUtil();

    /**
     * Falls back to "1.0.0" only when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        String version = "1.0.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns 1 when baseVersion is higher, -1 when it is lower and 0 when they are equal. It also
     * returns -1 when baseVersion has no digits, and 0 when targetVersion is empty or any part
     * fails to parse. For example, "v1.10" against "1.9" is stripped to 1.10; 1 equals 1, then 10
     * is greater than 9, so the result is 1.
     */
    public static int compareVersion(String baseVersion, String targetVersion) {
        try {
            // 通过正则表达式去除version除开[0-9]和.的字符，去除v，避免出现异常版本 v1.0_3,  标准的是 1.0.3
            String lowerVersion = baseVersion;
            String standVersion = Pattern.compile("[^0-9.]").matcher(lowerVersion).replaceAll("").trim();

            // 版本号为空时返回 -1
            if (standVersion.equals("")) {
                return -1;
            }

            if (standVersion.equals("") || targetVersion.equals("")) {
                return 0;
            }

            if (standVersion.equals(targetVersion)) {
                return 0;
            }

            // 使用"\\."截取的原因是 . 不能直接使用split("."),当然也可以使用""."",或者"[.]"，str.split（regex）中regular express 参数是正则
            // split<==>match 正则的语法和java的语法中.表示一个任意字符，"."表示一个点
            String versions2[] = standVersion.split("\\.");
            String versions1[] = targetVersion.split("\\.");

            // 取较小版本长度
            int minSize = Math.min(versions2.length, versions1.length);

            int diffvalue = 0;

            for (int i = 0; i < minSize; i++) {
                int oldVersion = Integer.parseInt(versions2[i]);
                int newVersion = Integer.parseInt(versions1[i]);
                diffvalue = oldVersion - newVersion;
                if (diffvalue != 0) {
                    break;
                }
            }

            // When all shared parts are equal, the first longer version wins only through a
            // non-zero extra part. So "1.0.1" against "1.0" gives 1, while "1.0.0" against "1"
            // gives 0 because trailing zeros count as equal.
            if (diffvalue == 0) {
                for (int i = minSize; i < versions2.length; i++) {
                    if (Integer.parseInt(versions2[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = minSize; i < versions1.length; i++) {
                    if (Integer.parseInt(versions1[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                Log.e("VersionManageUtil", "compareVersion: " + diffvalue);
                if (diffvalue > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 判断主版本号是否不小于 2
     */
    public static boolean isMajorVersionAtLeastTwo(String version) {
        // Non-digit characters are stripped first, so "v2.1" counts as major version 2, and only
        // the part before the first dot is read. The stripped string must start with a digit, or
        // Integer.parseInt throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        String[] split = Pattern.compile("[^0-9.]").matcher(version).replaceAll("").trim().split("\\.");
        int majorVersion = Integer.parseInt(split[0]);
        return majorVersion >= 2;
    }
}
