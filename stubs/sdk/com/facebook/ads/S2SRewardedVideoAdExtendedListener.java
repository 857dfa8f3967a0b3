// Stand-in for Facebook Audience Network's S2SRewardedVideoAdExtendedListener (rewarded video events).
package com.facebook.ads;

public interface S2SRewardedVideoAdExtendedListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onRewardServerSuccess();

    void onRewardServerFailed();

    void onRewardedVideoActivityDestroyed();
}
