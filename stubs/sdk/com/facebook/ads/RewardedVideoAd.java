// Stand-in for Facebook Audience Network's RewardedVideoAd: fills when it has a placement id, shows impression, completion and close.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private static final String TAG = "RewardedVideoAd";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private S2SRewardedVideoAdExtendedListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(S2SRewardedVideoAdExtendedListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd(boolean failOnCacheFailure) {
        Log.d(TAG, "loadAd " + placementId + " " + failOnCacheFailure);
        final boolean filled = AudienceNetworkAds.fill && !TextUtils.isEmpty(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = filled;
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this, new AdError(1001, "No fill"));
                }
            }
        });
    }

    public boolean show() {
        Log.d(TAG, "show " + placementId + " loaded=" + loaded);
        if (!loaded) {
            return false;
        }
        loaded = false;
        // No video plays. Impression, completion, close and activity-destroyed arrive together in
        // one posted run, and the reward server callbacks are never called, unlike the real ad,
        // which plays a full-screen video first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(RewardedVideoAd.this);
                    listener.onRewardedVideoCompleted();
                    listener.onRewardedVideoClosed();
                    listener.onRewardedVideoActivityDestroyed();
                }
            }
        });
        return true;
    }

    public void destroy() {
        Log.d(TAG, "destroy " + placementId);
        destroyed = true;
        loaded = false;
    }
}
