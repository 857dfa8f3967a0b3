// Stand-in for the Adjust SDK: logs the start settings and each tracked event (token, callback parameters, revenue).
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    public static void onCreate(AdjustConfig config) {
        Log.i("Adjust", "onCreate " + config.appToken + " " + config.environment
                + " logLevel=" + config.logLevel + " sendInBackground=" + config.sendInBackground);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        // Only logs here; real Adjust sends the event.
        Log.i("Adjust", event.eventToken + " " + event.callbackParameters
                + (event.revenue == null ? "" : " revenue=" + event.revenue + " " + event.currency));
    }
}
