/*
 * Keeps two static lists of activities, a general one and one used by the LoginCash methods, each
 * filled by its add method and closed by its finish method. Adding skips null and any activity
 * already listed; finishing calls finish() on each activity not already finishing and then empties
 * the list.
 */
package com.cytavan.dongan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of one flow that are closed together once the flow ends.
 */
public class ActivityCache {

    private static final List<Activity> activities = new ArrayList<>();
    private static final List<Activity> loginCashActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void finishActivity() {
        finishAll(activities);
    }

    // 注销提现流程
    public static void addActivityLoginCash(Activity activity) {
        if (activity != null && !loginCashActivities.contains(activity)) {
            loginCashActivities.add(activity);
        }
    }

    public static void finishActivityLoginCash() {
        finishAll(loginCashActivities);
    }

    private static void finishAll(List<Activity> list) {
        // Iterates a copy, so the loop is unaffected if the list changes during finish(); clear()
        // then drops every reference, finished or not.
        for (Activity activity : new ArrayList<>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
