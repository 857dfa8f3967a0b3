// Stand-in for Facebook Audience Network's banner AdView: a View that fills when it has a placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
    private static final String TAG = "AdView";
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        Log.d(TAG, "new " + placementId + " " + adSize);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + placementId);
        final boolean filled = AudienceNetworkAds.fill && !TextUtils.isEmpty(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded(AdView.this);
                    // An impression is reported right after every fill, without the on-screen
                    // visibility the real SDK waits for.
                    listener.onLoggingImpression(AdView.this);
                } else {
                    listener.onError(AdView.this, new AdError(1001, "No fill"));
                }
            }
        });
    }
}
