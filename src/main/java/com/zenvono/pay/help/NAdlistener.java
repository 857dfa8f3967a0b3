/*
 * Callbacks for interstitial and banner ad events, with failures reported only by error code.
 */
package com.zenvono.pay.help;

import com.facebook.ads.Ad;

/**
 * 说明：插屏 / 横幅广告监听，ad 可能为 null
 */
public interface NAdlistener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdImpression(Ad ad);
}
