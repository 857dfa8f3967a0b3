/*
 * Loads and shows Facebook Audience Network banner, interstitial and rewarded video ads, reading
 * unit IDs from the app manifest meta-data in init, which must succeed before any load call does
 * anything. Interstitial and rewarded loads walk their ID lists in order: each onError moves a
 * fail counter to the next ID, and a successful load records which position served it as a tag.
 * Show calls store the caller's listener in a static field that the ad callbacks read later, so
 * only the latest listener gets events. Dismissing or closing a shown ad starts fresh loads here
 * and in other ad helpers, and reward failures on the last ID can write timestamps that pause
 * reward requests.
 */
package com.zenvono.pay.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.stats.AdjustStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Used as a process-wide singleton through getInstance; most ad state lives in static fields, so
 * it is shared by every instance.
 */
public class FacebookAds {


    private static FacebookAds instance;
    private Activity activity;
    private static String bannerUnitId;

    /**
     * Interstitial unit IDs in manifest slot order (1 to 3, empty slots skipped); index 0 is tried
     * first and each onError moves to the next index.
     */
    private static ArrayList<String> interstitialUnitIds = new ArrayList<String>();
    /**
     * Rewarded unit IDs from up to five manifest slots, kept in the same order and walked the same
     * way.
     */
    private static ArrayList<String> rewardUnitIds = new ArrayList<String>();

    /**
     * One-based position of the interstitial ID that last loaded, e.g. 2 when the first ID failed
     * and the second loaded; stays 0 until a load succeeds.
     */
    private int interstitialTag = 0;
    /**
     * One-based position of the rewarded ID that last loaded, computed the same way as
     * interstitialTag.
     */
    private static int rewardTag = 0;
    private ViewGroup bannerContainer;
    /**
     * Set by showInterstitial; only NORMAL_INTERSTITIAL makes a dismissal bump the stored counter
     * and call showSubscribeActivity.
     */
    private int interstitialMode = ZenvoNoSDK.NORMAL_INTERSTITIAL;

    /**
     * Set by showRewardedVideo and read by every rewarded callback, so a later show replaces the
     * receiver of earlier ads' events.
     */
    private static NRewardedVideoAdListener rewardedListener;
    /**
     * Set by showInterstitial and read by the interstitial callbacks; showBanner uses its own
     * listener instead.
     */
    private static NAdlistener adListener;

    /**
     * Becomes true only after the meta-data was read; both load methods return without requesting
     * while it is false.
     */
    private boolean initialized = false;
    private static boolean enabled = false;

    // Facebook
    private static InterstitialAd interstitialAd;
    private static RewardedVideoAd rewardedVideoAd;
    private static AdView bannerView;
    private static boolean paused;

    /**
     * Failures in the current interstitial round, which is also the index of the next ID to try.
     */
    private static int interstitialFailCount;
    /**
     * Failures in the current rewarded round and index of the next ID; only loadRewardedVideo
     * resets it, not a successful load.
     */
    private static int rewardFailCount;
    private static String TAG = "FacebookAdsUtil";


    /**
     * Creates the instance on first call; the check is not synchronized.
     */
    public static FacebookAds getInstance() {
        if (instance == null) {
            instance = new FacebookAds();
        }
        return instance;
    }

    /**
     * Keeps the activity for later SharedPreferences reads in isRewardAllowed.
     */
    public void init(Activity activity) {
        this.activity = activity;
        ApplicationInfo applicationInfo;
        try {
            // GET_META_DATA is needed for metaData to be filled in; without it the getString calls
            // have no bundle to read.
            applicationInfo = this.activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA);

            bannerUnitId = applicationInfo.metaData.getString("FB_BANNER_AD_UNIT_ID");
            String interstitialId1 = applicationInfo.metaData.getString("FB_INTERSTITIAL_AD_UNIT_1");
            String interstitialId2 = applicationInfo.metaData.getString("FB_INTERSTITIAL_AD_UNIT_2");
            String interstitialId3 = applicationInfo.metaData.getString("FB_INTERSTITIAL_AD_UNIT_3");
            // Empty or missing IDs are skipped, so list indices stay contiguous and line up with
            // the fail counters.
            if (!TextUtils.isEmpty(interstitialId1)) {
                interstitialUnitIds.add(interstitialId1);
            }
            if (!TextUtils.isEmpty(interstitialId2)) {
                interstitialUnitIds.add(interstitialId2);
            }
            if (!TextUtils.isEmpty(interstitialId3)) {
                interstitialUnitIds.add(interstitialId3);
            }

            String rewardId1 = applicationInfo.metaData.getString("FB_REWARDED_AD_UNIT_ID_1");
            String rewardId2 = applicationInfo.metaData.getString("FB_REWARDED_AD_UNIT_ID_2");
            String rewardId3 = applicationInfo.metaData.getString("FB_REWARDED_AD_UNIT_ID_3");
            String rewardId4 = applicationInfo.metaData.getString("FB_REWARDED_AD_UNIT_ID_4");
            String rewardId5 = applicationInfo.metaData.getString("FB_REWARDED_AD_UNIT_ID_5");
            if (!TextUtils.isEmpty(rewardId1)) {
                rewardUnitIds.add(rewardId1);
            }
            if (!TextUtils.isEmpty(rewardId2)) {
                rewardUnitIds.add(rewardId2);
            }
            if (!TextUtils.isEmpty(rewardId3)) {
                rewardUnitIds.add(rewardId3);
            }
            if (!TextUtils.isEmpty(rewardId4)) {
                rewardUnitIds.add(rewardId4);
            }
            if (!TextUtils.isEmpty(rewardId5)) {
                rewardUnitIds.add(rewardId5);
            }

            // The banner view exists only when a banner ID is set; showBanner returns early
            // otherwise.
            if (!TextUtils.isEmpty(bannerUnitId)) {
                bannerView = new AdView(this.activity, bannerUnitId, AdSize.BANNER_HEIGHT_50);
            }


            initialized = true;
            LogUtil.e(TAG, "initAds----facebook---");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

//////////////////////////////////////////////////////---- 激励 ---///////////////////////////////////
    public void loadRewardedVideo(final Activity activity) {
                // Starts a new round from the first rewarded ID, resetting the counter so onError
                // indexes from 0.
                if (initialized) {
                    rewardFailCount = 0;
                    if (rewardUnitIds != null && rewardUnitIds.size() > 0) {
                        requestRewardedAd(activity, rewardUnitIds.get(0));
                    }
                }
    }

    private void requestRewardedAd(final Activity activity, String id) {
        // Skips the request entirely while a recorded error is within its cooldown window.
        if (!isRewardAllowed()) {
            LogUtil.e(TAG, "FacebookReward 延时Facebook广告加载-----.");
            return;
        }
        // An already loaded ad is kept rather than replaced; an unloaded one is destroyed before a
        // new request is made.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            return;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        LogUtil.e(TAG, "激励视频加载-----.");
        //激励视频请求
        rewardedVideoAd = new RewardedVideoAd(activity, id);

        rewardedVideoAd.setAdListener(new S2SRewardedVideoAdExtendedListener() {
            // Used as the close event: notifies the listener, then reloads this and the AdMob
            // rewarded ad so another is ready.
            @Override
            public void onRewardedVideoActivityDestroyed() {
                LogUtil.e(TAG, "The FacebookReward onRewardedVideoActivityDestroyed.");
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdClosed();
                }
                loadRewardedVideo(activity);
                AdmobAds.getInstance().loadRewardedVideo(activity);
            }

            @Override
            public void onRewardServerFailed() {
                LogUtil.e(TAG, "The FacebookReward onRewardServerFailed.");
            }

            @Override
            public void onRewardServerSuccess() {
                LogUtil.e(TAG, "The FacebookReward onRewardServerSuccess.");
            }

            // Completion is reported as the reward, with both arguments null.
            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.e(TAG, "The FacebookReward onRewardedVideoCompleted.");
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdRewarded(null, null);
                }
            }

            // The impression is passed to the listener as the open event and counted by both stats
            // trackers.
            @Override
            public void onLoggingImpression(Ad ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdOpened();
                }
                LogUtil.e(TAG, "打点---- 激励视频总展示数-----Facebook");
                AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySdk.getInstance().getCurrentUser());
                AdStatsManager.trackFacebookRewardImpression(ZenvoNoPaySdk.getInstance().getCurrentUser());
            }

            @Override
            public void onRewardedVideoClosed() {
                LogUtil.e(TAG, "The FacebookReward onRewardedVideoClosed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.e(TAG, "The FacebookReward onErrorCode:" + adError.getErrorCode() + ";ErrorMessage:" + adError.getErrorMessage());
                LogUtil.e(TAG, "The FacebookReward第" + (rewardFailCount + 1) + "次失败");
                LogUtil.e(TAG, "FacebookReward角标: " + rewardFailCount);
                AdStatsManager.trackFacebookRewardError(ZenvoNoPaySdk.getInstance().getCurrentUser(), String.valueOf(adError.getErrorCode()));
                // The counter becomes the index of the next ID; with three IDs, failures one and
                // two request IDs 1 and 2, and the third failure requests nothing.
                rewardFailCount++;
                if (rewardFailCount < rewardUnitIds.size()) {
                    requestRewardedAd(activity, rewardUnitIds.get(rewardFailCount));
                }
                // True only when the counter equals the list size, i.e. after the last ID failed;
                // codes 1001 and 1002 then store the current time under the keys isRewardAllowed
                // checks against 30 second and 30 minute windows.
                if (rewardFailCount + 1 == rewardUnitIds.size() + 1) {
                    if (adError.getErrorCode() == 1001) {
                        LogUtil.d(TAG, "FacebookReward  onError:延时30秒");
                        SpUtil.putLong(activity, "error_time_s", System.currentTimeMillis());
                    } else if (adError.getErrorCode() == 1002) {
                        LogUtil.d(TAG, "FacebookReward  onError:延时30分钟");
                        SpUtil.putLong(activity, "error_time_min", System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(TAG, "The FacebookReward onAdLoaded.");
                // With two failures before this load, rewardTag becomes 3.
                rewardTag = rewardFailCount + 1;
                LogUtil.e(TAG, "The FacebookReward onAdLoaded--rewardTag:" + rewardTag);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.e(TAG, "The FacebookReward onAdClicked.");
            }
        });
        rewardedVideoAd.loadAd(true);
        LogUtil.e(TAG, "打点----facebookRequestCount--");
        // The request is counted once per attempt, so a round that falls through three IDs is
        // counted three times.
        AdjustStats.getInstance().facebookRequestCount(ZenvoNoPaySdk.getInstance().getCurrentUser());
    }


    /**
     * Refuses while under 30 s have passed since error_time_s or under 30 min since
     * error_time_min; with the default 0 both checks pass. E.g. an error stored at t refuses a
     * request at t+20 s and allows one at t+31 s unless the minute key is also recent.
     */
    private boolean isRewardAllowed() {
        long errorTimeS = SpUtil.getLong(activity, "error_time_s", 0L);
        long errorTimeMin = SpUtil.getLong(activity, "error_time_min", 0L);
        long now = System.currentTimeMillis();
        return (now - errorTimeS >= 30 * 1000) && (now - errorTimeMin >= 30 * 60 * 1000);
    }

    /**
     * False when no ad was ever requested; otherwise defers to the SDK's loaded state.
     */
    public boolean isRewardedVideoLoaded() {
        if (rewardedVideoAd != null) {
            return rewardedVideoAd.isAdLoaded();
        }
        return false;
    }

    /**
     * The listener is stored before show because the callbacks read the static field; with no ad
     * object only the listener is stored.
     */
    public void showRewardedVideo(NRewardedVideoAdListener listener) {
        rewardedListener = listener;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Callers can read this to learn which ID position served the ad.
     */
    public int getRewardTag() {
        LogUtil.e(TAG, "激励视频----标记位： " + rewardTag);
        return rewardTag;
    }

//////////////////////////////////////////----- 插页 ----/////////////////////////////////////

    public void loadInterstitial(final Activity activity) {
                // Starts a new interstitial round from the first ID with the counter reset to 0.
                if (initialized) {
                    interstitialFailCount = 0;
                    if (interstitialUnitIds != null && interstitialUnitIds.size() > 0) {
                        requestInterstitialAd(activity, interstitialUnitIds.get(0));
                    }
                }
    }

    private void requestInterstitialAd(final Activity activity, String id) {

        // Same reuse rule as the rewarded request: a loaded ad is kept, an unloaded one is
        // destroyed and rebuilt.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        LogUtil.e(TAG, "插页加载-----.");
        interstitialAd = new InterstitialAd(activity, id);
        // CacheFlag.VIDEO asks the SDK to cache video assets as part of the load.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        // Interstitials have no cooldown check, so each failing ID triggers an immediate request
        // for the next.
        AdStatsManager.trackFacebookInterstitialRequest(ZenvoNoPaySdk.getInstance().getCurrentUser());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogUtil.e(TAG, "The FacebookInterstitial onInterstitialDisplayed.");
                if (adListener != null) {
                    adListener.onAdImpression(ad);
                }
                LogUtil.e(TAG, "打点---- 插页总展示数-----");
                AdjustStats.getInstance().intertotal(ZenvoNoPaySdk.getInstance().getCurrentUser());
                AdStatsManager.trackFacebookInterstitialImpression(ZenvoNoPaySdk.getInstance().getCurrentUser());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogUtil.e(TAG, "The FacebookInterstitial onInterstitialDismissed.");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                if (interstitialMode == ZenvoNoSDK.NORMAL_INTERSTITIAL) {
                    // Read-increment-write of the stored count, e.g. 4 becomes 5 after this
                    // dismissal.
                    int interstitial = SpUtil.getInt(activity, "interstitial", 0);
                    SpUtil.putInt(activity, "interstitial", interstitial + 1);
                    LogUtil.e(TAG, "强制插页点击次数:" + SpUtil.getInt(activity, "interstitial", 0));
                    AdStatsManager.showSubscribeActivity(activity);
                }
                // Reloads here and in the AdMob and IronSource helpers so an interstitial is ready
                // for the next show.
                loadInterstitial(activity);
                AdmobAds.getInstance().loadInterstitial(activity);
                IronSourceManager.getInstance().loadInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.e(TAG, "The FacebookInterstitial onError.");
                AdStatsManager.trackFacebookInterstitialError(ZenvoNoPaySdk.getInstance().getCurrentUser(), String.valueOf(adError.getErrorCode()));
                // Advances to the next ID; once the counter reaches the list size the round ends
                // with nothing loaded.
                interstitialFailCount++;
                LogUtil.e(TAG, "The facebookInterstitial" + interstitialFailCount + "次失败");
                if (interstitialFailCount < interstitialUnitIds.size()) {
                    requestInterstitialAd(activity, interstitialUnitIds.get(interstitialFailCount));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(TAG, "The FacebookInterstitial onAdLoaded.");
                // The tag is taken before the reset so it still reflects the failures, e.g. one
                // failure gives tag 2.
                interstitialTag = interstitialFailCount + 1;
                interstitialFailCount = 0;
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.e(TAG, "The FacebookInterstitial onAdClicked.");
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.e(TAG, "The FacebookInterstitial onLoggingImpression.");
            }
        });
    }

    /**
     * False when no interstitial was ever requested.
     */
    public boolean isInterstitialLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isAdLoaded();
        }
        return false;
    }

    /**
     * Listener and mode are stored first because the dismiss and display callbacks read them
     * later.
     */
    public void showInterstitial(NAdlistener listener, int mode) {
        adListener = listener;
        interstitialMode = mode;
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    /**
     * Read-only view of the position set in onAdLoaded.
     */
    public int getInterstitialTag() {
        return interstitialTag;
    }


//////////////////////////////////////////----- banner ----/////////////////////////////////////
    public void destroyAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    /**
     * Does nothing when init created no banner view, so the listener then gets no callbacks.
     */
    public void showBanner(Activity activity, final ViewGroup adContainer, final NAdlistener listener) {
        if (bannerView == null){return;}
        bannerContainer = adContainer;

        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bannerView != null) {
            // An Android view can have only one parent, so it is detached from any earlier
            // container before being added.
            ViewGroup adParent = (ViewGroup) bannerView.getParent();
            if (adParent != null) {
                adParent.removeView(bannerView);
            }
        }
        // Index 0 places the banner before any existing children of the container.
        adContainer.addView(bannerView, 0, wrapParams);
        adContainer.setVisibility(View.VISIBLE);

        // Binds this call's listener; a later showBanner replaces it.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.e(TAG, "The FacebookBanner onError.");
                if (listener != null) {
                    listener.onAdFailedToLoad(adError.getErrorCode());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(TAG, "The FacebookBanner onAdLoaded.");
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.e(TAG, "The FacebookBanner onAdClicked.");
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.e(TAG, "The FacebookBanner onLoggingImpression.");
            }
        });
        // The request starts after the view is attached and the listener set, so load results
        // reach this listener.
        bannerView.loadAd();
    }

    /**
     * INVISIBLE hides the container but keeps its layout space; a later showBanner re-adds the
     * same view.
     */
    public void hideBanner() {
        if (bannerContainer != null) {
            if (bannerView != null) {
                bannerContainer.removeView(bannerView);
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        }
    }


}
