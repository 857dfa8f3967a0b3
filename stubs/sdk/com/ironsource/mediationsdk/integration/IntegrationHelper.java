// Stand-in for ironSource's IntegrationHelper: checks (here: logs) the integration.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IntegrationHelper", "validateIntegration " + activity.getClass().getSimpleName());
    }
}
