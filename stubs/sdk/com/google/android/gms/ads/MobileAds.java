// Stand-in for Google AdMob's MobileAds (play-services-ads): SDK start and the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Whether AdMob loads fill; only a test sets it. */
    public static boolean fill = true;

    public static void initialize(Context context, String applicationId) {
        Log.d("MobileAds", "initialize " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New each call; AdMob shares one.
        return new RewardedVideoAd();
    }
}
