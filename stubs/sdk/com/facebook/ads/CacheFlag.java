// Stand-in for Facebook Audience Network's CacheFlag: what an interstitial caches before it loads.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
