// Stand-in for Google AdMob's banner AdView: a View that fills when it has a unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        Log.d(TAG, "setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        Log.d(TAG, "setAdSize " + adSize);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId + " " + adSize + " " + request);
        // The result is fixed at call time from MobileAds.fill and a non-empty unit id, and
        // nothing is fetched, unlike AdMob, which requests an ad over the network.
        final boolean filled = MobileAds.fill && !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded();
                    listener.onAdImpression();
                } else {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void resume() {
        Log.d(TAG, "resume " + adUnitId);
    }

    public void pause() {
        Log.d(TAG, "pause " + adUnitId);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId);
    }
}
