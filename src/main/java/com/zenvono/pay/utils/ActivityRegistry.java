/*
 * Static map from a caller-chosen name to an Activity. Putting an existing name replaces the
 * earlier entry, and unknown names return null.
 */
package com.zenvono.pay.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {
    private static Map<String, Activity> activities = new HashMap<String, Activity>();

    public static Activity getActivity(String name) {
        return activities.get(name);
    }

    public static void putActivity(Activity activity, String clsName) {
        activities.put(clsName, activity);
    }
}
