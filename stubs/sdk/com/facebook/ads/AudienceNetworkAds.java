// Stand-in for Facebook Audience Network's AudienceNetworkAds: SDK start.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    /** Whether Facebook loads fill; only a test sets it. A load that does not fill fails with 1001. */
    public static boolean fill = true;

    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialize " + context.getPackageName());
    }
}
