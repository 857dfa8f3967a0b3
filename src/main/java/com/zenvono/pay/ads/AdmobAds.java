/*
 * Wraps the Google Mobile Ads SDK as one shared instance that owns a banner, an interstitial and a
 * rewarded video. initAds reads the app ID and up to three rewarded and three interstitial unit
 * IDs from the manifest meta-data into ordered lists, and it must succeed before any list-based
 * load does anything. Each load starts at the first ID; on every failure a counter is bumped and
 * used as the index of the next ID to try, and on success the 1-based position that loaded is kept
 * as a tag. The show methods store the caller's listener and an interstitial mode that later
 * decides how close and open events are routed. After a close, this class reloads its own ads and
 * asks FacebookAds or IronSourceManager to load theirs.
 */
package com.zenvono.pay.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.stats.AdjustStats;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

/**
 * All ad objects, listeners, counters and modes live on the one instance that getInstance returns,
 * so a listener or mode set by one caller is what the next SDK callback sees.
 */
public class AdmobAds {
    /**
     * Created lazily on the first getInstance call and never cleared.
     */
    private static AdmobAds instance = null;
    private static String TAG = "AdmobAdsUtil";

    private AdView bannerView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Stays empty until initAds; a banner view is created only when this is non-empty.
     */
    private String bannerAdUnitId = "";

    private NRewardedVideoAdListener rewardedListener;
    private NAdlistener adListener;
    private ViewGroup bannerContainer;
    /**
     * Counts consecutive load failures and doubles as the index into rewardUnitIds of the unit
     * being tried next; loadRewardedVideo and a successful load reset it to 0.
     */
    private int rewardFailCount = 0;
    private int interstitialFailCount = 0;
    /**
     * Order matters: index 0 is the first unit requested, and fail-over walks forward from there.
     */
    private ArrayList<String> rewardUnitIds = new ArrayList<>();
    private ArrayList<String> interstitialUnitIds = new ArrayList<>();


    /**
     * Lazily creates the shared instance on first use; later calls return the same object.
     */
    public static AdmobAds getInstance() {
        if (instance == null) {
            instance = new AdmobAds();
        }
        return instance;
    }

    /**
     * Only NameNotFoundException is caught; if it fires, Adinitialzed stays false, so
     * loadRewardedVideo and loadInterstitial return without loading.
     */
    public void initAds(final Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            String applicationId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            String reward1 = bundle.getString("REWARDED_AD_UNIT_ID_1");
            String reward2 = bundle.getString("REWARDED_AD_UNIT_ID_2");
            String reward3 = bundle.getString("REWARDED_AD_UNIT_ID_3");

            bannerAdUnitId = bundle.getString("BANNER_AD_UNIT_ID");

            String interstitial1 = bundle.getString("INTERSTITIAL_AD_UNIT_ID_1");
            String interstitial2 = bundle.getString("INTERSTITIAL_AD_UNIT_ID_2");
            String interstitial3 = bundle.getString("INTERSTITIAL_AD_UNIT_ID_3");

            // The SDK is initialized with the app ID only when the manifest supplies one; the ad
            // objects below are built either way.
            if (!TextUtils.isEmpty(applicationId)) {
                MobileAds.initialize(activity, applicationId);
            }

            // Blank IDs are skipped, so the list keeps the set ones in key order; for example,
            // with _1 unset and _2 and _3 set, the list is [_2, _3] and _2 is tried first.
            if (!TextUtils.isEmpty(interstitial1)) {
                interstitialUnitIds.add(interstitial1);
            }
            if (!TextUtils.isEmpty(interstitial2)) {
                interstitialUnitIds.add(interstitial2);
            }
            if (!TextUtils.isEmpty(interstitial3)) {
                interstitialUnitIds.add(interstitial3);
            }
            // This instance has no unit ID; loadInterstitialAd drops it and builds a fresh
            // InterstitialAd for the ID it is given.
            interstitialAd = new InterstitialAd(activity);

            if (!TextUtils.isEmpty(reward1)) {
                rewardUnitIds.add(reward1);
            }
            if (!TextUtils.isEmpty(reward2)) {
                rewardUnitIds.add(reward2);
            }
            if (!TextUtils.isEmpty(reward3)) {
                rewardUnitIds.add(reward3);
            }
            // One rewarded-video object from the SDK is reused for every rewarded unit ID in the
            // list.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

            // Without a banner ID, bannerView stays null and showBanner, resume, pause and
            // hideBanner skip the banner.
            if (!TextUtils.isEmpty(bannerAdUnitId)) {
                bannerView = new AdView(activity);
                bannerView.setAdUnitId(bannerAdUnitId);
                bannerView.setAdSize(AdSize.BANNER);
            }

            // Set last, after the lists and ad objects exist, because the load entry points check
            // it first.
            Adinitialzed = true;
            LogUtil.e(TAG, "initAds----Admob---");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate for loadRewardedVideo and loadInterstitial; true only after initAds reads the
     * meta-data.
     */
    private boolean Adinitialzed = false;
    private boolean Adpendingload = false;


    /**
     * Restarts the fail-over chain from the first configured rewarded ID by zeroing the counter
     * before loading.
     */
    public void loadRewardedVideo(final Activity activity) {
        if (Adinitialzed == false) {
            return;
        }
        rewardFailCount = 0;
        // With no rewarded IDs configured, nothing is requested.
        if (rewardUnitIds == null || rewardUnitIds.size() <= 0) {
            return;
        }
        loadRewardedVideoAd(activity, rewardUnitIds.get(0));
    }

    /**
     * Posts the work to the UI thread, where the SDK calls run; the activity is captured so later
     * callbacks can reload with it.
     */
    private void loadRewardedVideoAd(final Activity activity, final String adUnitId) {
        if (rewardedVideoAd == null) {
            return;
        }

        LogUtil.e(TAG, "激励视频加载-----");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "激励视频加载-----" + rewardedVideoAd.isLoaded());
                // A ready ad is not replaced; this also stops the reload after a close from
                // discarding one that is already loaded.
                if (rewardedVideoAd.isLoaded()) {
                    return;
                }
                // Each pass installs a new listener that captures this activity and unit,
                // replacing the one from any earlier load.
                rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogUtil.e(TAG, "The AdmobRewarad onRewardedVideoAdLoaded.");
                        // Records which list position delivered the ad: if the first two IDs fail,
                        // rewardFailCount is 2 and the tag becomes 3.
                        rewardTag = rewardFailCount + 1;
                        LogUtil.e(TAG, "The AdmobRewarad onAdLoaded--rewardTag:" + rewardTag);
                        rewardFailCount = 0;
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        LogUtil.e(TAG, "The AdmobRewarad onRewardedVideoAdOpened.");
                        if (rewardedListener != null) {
                            rewardedListener.onRewardedVideoAdOpened();
                        }
                        LogUtil.e(TAG, "打点---- 激励视频总展示数---admob--");
                        AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySdk.getInstance().getCurrentUser());

                        AdStatsManager.trackAdmobRewardImpression(ZenvoNoPaySdk.getInstance().getCurrentUser());
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        LogUtil.e(TAG, "The AdmobRewarad onRewardedVideoStarted.");
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        LogUtil.e(TAG, "The AdmobRewarad onRewardedVideoAdClosed.");
                        if (rewardedListener != null) {
                            rewardedListener.onRewardedVideoAdClosed();
                        }

                        // Closing restarts the rewarded chain from the first ID and also asks
                        // FacebookAds to load its rewarded video.
                        loadRewardedVideo(activity);

                        FacebookAds.getInstance().loadRewardedVideo(activity);
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        LogUtil.e(TAG, "The AdmobRewarad onRewarded.");
                        if (rewardedListener != null) {
                            // The reward item goes to the caller's listener with null as the
                            // second argument.
                            rewardedListener.onRewardedVideoAdRewarded(rewardItem, null);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        LogUtil.e(TAG, "The AdmobRewarad onRewardedVideoAdLeftApplication.");
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errCode) {
                        LogUtil.e(TAG, "打点----admobRequestError--");
                        AdjustStats.getInstance().admobRequestErrorCode(ZenvoNoPaySdk.getInstance().getCurrentUser(), String.valueOf(errCode));
                        // The incremented count is the index of the next ID: with three IDs, a
                        // failure on index 0 makes it 1 and index 1 is tried; a failure on index 2
                        // makes it 3, which is not below the size, so the chain stops until
                        // loadRewardedVideo runs again.
                        rewardFailCount++;
                        LogUtil.e(TAG, "The AdmobRewarad第" + rewardFailCount + "次失败");
                        LogUtil.e(TAG, "AdmobRewarad角标：" + rewardFailCount);

                        // try the next configured rewarded unit id
                        if (rewardFailCount < rewardUnitIds.size()) {
                            loadRewardedVideoAd(activity, rewardUnitIds.get(rewardFailCount));
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        LogUtil.e(TAG, "The AdmobRewarad onRewardedVideoAdLeftApplication.");
                    }
                });
                LogUtil.e(TAG, "打点----admobRequestCount--");
                // Counted on every pass that gets past the isLoaded check, fail-over retries
                // included.
                AdjustStats.getInstance().admobRequestCount(ZenvoNoPaySdk.getInstance().getCurrentUser());
            }
        });
    }

    /**
     * Returns false before initAds has built the rewarded object.
     */
    public boolean isRewardedVideoLoaded() {
        if (rewardedVideoAd != null) {
            return rewardedVideoAd.isLoaded();
        }
        return false;
    }

    /**
     * Replaces any earlier rewarded listener; the same field also receives events from an
     * interstitial shown in backup mode.
     */
    public void showRewardedVideo(final NRewardedVideoAdListener listener) {
        rewardedListener = listener;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Stays 0 until the first successful rewarded load.
     */
    private int rewardTag = 0;

    public int getRewardTag() {
        LogUtil.e(TAG, "激励视频----标记位： " + rewardTag);
        return rewardTag;
    }

    /**
     * Same gate, reset and first-ID start as loadRewardedVideo, applied to the interstitial list.
     */
    public void loadInterstitial(final Activity activity) {
        if (Adinitialzed == false) {
            return;
        }
        interstitialFailCount = 0;
        if (interstitialUnitIds == null || interstitialUnitIds.size() <= 0) {
            return;
        }
        loadInterstitialAd(activity, interstitialUnitIds.get(0));
    }

    /**
     * On failure in normal mode, the listener below moves on through interstitialUnitIds by index,
     * whatever ID the caller passed here.
     */
    public void loadInterstitialAd(final Activity activity, final String adUnitId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request that is pending or finished is kept rather than replaced by a new
                // object.
                if (interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading())) {
                    return;
                }
                if (interstitialAd != null) {
                    interstitialAd = null;
                }

                LogUtil.e(TAG, "插页加载-----.");
                // A new object is built per unit ID, so the instance from initAds and any earlier
                // one are dropped here.
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtil.e(TAG, "The AdmobInterstitial onAdClicked.");
                        if (adListener != null) {
                            adListener.onAdClicked(null);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtil.e(TAG, "The AdmobInterstitial onAdClosed.");
                        // In normal mode each close adds one to the persisted "interstitial" count
                        // and then calls AdStatsManager.showSubscribeActivity.
                        if (interstitialMode == ZenvoNoSDK.NORMAL_INTERSTITIAL) {
                            int total = SpUtil.getInt(activity, "interstitial", 0);
                            SpUtil.putInt(activity, "interstitial", total + 1);

                            LogUtil.e(TAG, "强制插页点击次数:" + (SpUtil.getInt(activity, "interstitial", 0)));

                            AdStatsManager.showSubscribeActivity(activity);
                        }

                        // Normal mode reports the close to adListener and reloads this
                        // interstitial plus the Facebook one; backup mode treats the close as a
                        // reward, sending rewardedListener a reward with null arguments, then
                        // reloads rewarded, this interstitial and the IronSource interstitial.
                        if (isBackupInterstitial() == false) {
                            LogUtil.e(TAG, "插页加载-----Admob-- 关闭.");
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                            loadInterstitial(activity);

                            FacebookAds.getInstance().loadInterstitial(activity);
                        } else {
                            LogUtil.e(TAG, "备用插页加载-----Admob--- 关闭.");
                            if (rewardedListener != null) {
                                rewardedListener.onRewardedVideoAdRewarded(null, null);
                            }
                            loadRewardedVideo(activity);

                            loadInterstitial(activity);

                            IronSourceManager.getInstance().loadInterstitial();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errCode) {
                        LogUtil.e(TAG, "The AdmobInterstitial onAdFailedToLoad.");

                        AdStatsManager.trackAdmobInterstitialError(ZenvoNoPaySdk.getInstance().getCurrentUser(), String.valueOf(errCode));
                        // In backup mode a failure is only logged: the counter does not move and
                        // no further ID is tried.
                        if (isBackupInterstitial() == true) {
                            LogUtil.e(TAG, "备用插页加载-----Admob-- 失败");

                        } else {
                            LogUtil.e(TAG, "插页加载-----Admob-- 失败.");
                            // Same index fail-over as the rewarded chain: the new count is the
                            // position of the next ID, and the chain stops once it reaches the
                            // list size.
                            interstitialFailCount++;
                            LogUtil.e(TAG, "The admobInterstitial第" + interstitialFailCount + "次失败");

                            // try the next configured interstitial unit id
                            if (interstitialFailCount < interstitialUnitIds.size()) {
                                loadInterstitialAd(activity, interstitialUnitIds.get(interstitialFailCount));
                            }
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        LogUtil.e(TAG, "The AdmobInterstitial onAdLeftApplication.");
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.e(TAG, "The AdmobInterstitial onAdImpression.");
                    }

                    @Override
                    public void onAdLoaded() {
                        LogUtil.e(TAG, "The AdmobInterstitial onAdLoaded.");
                        // Stores the 1-based list position that loaded, e.g. 2 after one failure,
                        // before the counter is reset.
                        interstitialTag = interstitialFailCount + 1;
                        interstitialFailCount = 0;
                        if (adListener != null) {
                            adListener.onAdLoaded(null);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        LogUtil.e(TAG, "The AdmobInterstitial onAdOpened.");

                        AdStatsManager.trackAdmobInterstitialImpression(ZenvoNoPaySdk.getInstance().getCurrentUser());
                        // The mode set by the last show call decides whether the open goes to the
                        // rewarded listener, counted as a backup show, or to adListener as an
                        // impression.
                        if (isBackupInterstitial() == true) {
                            LogUtil.e(TAG, "备用插页加载-----Admob--展示 ");
                            if (rewardedListener != null) {
                                rewardedListener.onRewardedVideoAdOpened();
                            }

                            LogUtil.e(TAG, "打点---- 备用插页展示-----");
                            AdjustStats.getInstance().intersparetotal(ZenvoNoPaySdk.getInstance().getCurrentUser());

                        } else {
                            LogUtil.e(TAG, "插页加载-----Admob--展示 ");
                            if (adListener != null) {
                                adListener.onAdImpression(null);
                            }
                        }
                        LogUtil.e(TAG, "打点---- 插页总展示数-----");
                        // Counted in both modes, so this total includes backup shows.
                        AdjustStats.getInstance().intertotal(ZenvoNoPaySdk.getInstance().getCurrentUser());
                    }
                });

                // The request and its stats event happen only while the ad is neither loading nor
                // loaded.
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    AdStatsManager.trackAdmobInterstitialRequest(ZenvoNoPaySdk.getInstance().getCurrentUser());
                }
            }
        });
    }

    /**
     * Returns false before initAds has built an interstitial.
     */
    public boolean isInterstitialLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }
        return false;
    }

    //1 强制    2 备用
    private int interstitialMode = ZenvoNoSDK.NORMAL_INTERSTITIAL;

    /**
     * Sets the rewarded listener and the mode only; adListener keeps whatever
     * showInterstitialWithListener last set.
     */
    public void showInterstitialMode(final NRewardedVideoAdListener listener, final int mode) {
        rewardedListener = listener;
        interstitialMode = mode;
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }


    /**
     * Any mode other than BACKUP_INTERSTITIAL is handled as normal by the close, open and failure
     * callbacks.
     */
    private boolean isBackupInterstitial() {
        if (interstitialMode == ZenvoNoSDK.BACKUP_INTERSTITIAL) {
            return true;
        }
        return false;
    }

    /**
     * Sets adListener and the mode; rewardedListener keeps its last value.
     */
    public void showInterstitialWithListener(final Activity activity, final NAdlistener listener, final int mode) {
        adListener = listener;
        interstitialMode = mode;
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    /**
     * Stays 0 until the first successful interstitial load.
     */
    private int interstitialTag = 0;

    /**
     * Logs and returns the position recorded at the last interstitial load.
     */
    public int getInterstitialTag() {
        LogUtil.e(TAG, "插页加载----标记位： " + interstitialTag);
        return interstitialTag;
    }

    /**
     * Lifecycle calls go to the rewarded video and banner; the interstitial gets none here.
     */
    public void resume(Activity activity) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(activity);
        }
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void pause(Activity activity) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(activity);
        }
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    /**
     * The banner is destroyed and then removed from the container used by showBanner; the fields
     * still hold their references afterward.
     */
    public void destroy(Activity activity) {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(activity);
        }
        if (bannerContainer != null) {
            if (bannerView != null) {
                bannerContainer.removeView(bannerView);
            }
        }
    }

    /**
     * Returns at once when no banner ID was configured, so the container stays as it was.
     */
    public void showBanner(final Activity activity, final ViewGroup container, final NAdlistener listener) {
        if (bannerView == null) {
            return;
        }

        // Remembered so hideBanner and destroy can remove the view from the same container.
        bannerContainer = container;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (bannerView != null) {
            ViewParent oldParent = bannerView.getParent();
            // Detaches the banner from its previous parent so it can be added to the new
            // container; the parent's other children stay.
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(bannerView);
            }
        }
        // Inserted at index 0, full width and wrapped height, so it becomes the container's first
        // child; the container is then made visible.
        container.addView(bannerView, 0, layoutParams);
        container.setVisibility(View.VISIBLE);
        // Each call replaces the banner listener, so events go only to the listener from the
        // latest showBanner.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.e(TAG, "The AdmobBanner onAdClicked.");
                if (listener != null) {
                    listener.onAdClicked(null);
                }
            }

            @Override
            public void onAdClosed() {
                LogUtil.e(TAG, "The AdmobBanner onAdClosed.");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.e(TAG, "The AdmobBanner onAdFailedToLoad.");
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.e(TAG, "The AdmobBanner onAdLeftApplication.");
            }

            @Override
            public void onAdImpression() {
                LogUtil.e(TAG, "The AdmobBanner onAdImpression.");
                if (listener != null) {
                    listener.onAdImpression(null);
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.e(TAG, "The AdmobBanner onAdLoaded.");
                if (listener != null) {
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdOpened() {
                LogUtil.e(TAG, "The AdmobBanner onAdOpened.");
            }
        });


        // The request registers one fixed test-device ID through the SDK builder before loading.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        bannerView.loadAd(adRequest);
    }

    /**
     * Removes the banner and sets the container INVISIBLE, which keeps its layout space;
     * showBanner adds the banner again and makes it VISIBLE.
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
