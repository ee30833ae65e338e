package com.quadanex.cleanrobot.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks the account a user types: an e-mail address (it contains "@") or a mobile phone number;
 * and whether a screen is the one on top, before a dialog is shown over it.
 */
public class AccountValidator {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The account is meant as an e-mail address: it contains "@". */
    public static boolean isEmailAccount(String account) {
        return account != null && account.contains("@");
    }

    public static boolean isValidEmail(String account) {
        return account != null && EMAIL.matcher(account).matches();
    }

    /** An 11-digit mobile number starting with 13..19. */
    public static boolean isValidPhone(String account) {
        return account != null && PHONE.matcher(account).matches();
    }

    /**
     * Whether the activity named activityName (simple class name) is on top of this app's task.
     * When the system gives no task information, the asking activity counts as on top.
     */
    public static boolean isTopActivity(String activityName, Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return true;
        }
        ComponentName top = tasks.get(0).topActivity;
        String className = top.getClassName();
        return className.substring(className.lastIndexOf('.') + 1).equals(activityName);
    }
}
