package com.cytavan.dongan.guest.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Guest-mode screens that are closed together, e.g. when the guest signs in or leaves.
 */
public class ActivityCacheGuest {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void finishActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
