/*
 * Wraps the IronSource SDK for rewarded video, interstitial and banner ads, passing SDK callbacks
 * on to listeners supplied by the caller and reporting impressions and failures through
 * AdjustStats and AdStatsManager. init registers the two global SDK listeners and starts the SDK
 * with the app id from manifest metadata. The show methods then store a listener, a mode and a
 * routing flag in fields that those callbacks read later, so the callbacks always act on the most
 * recent caller. One IronSource interstitial serves two roles: a normal interstitial reported to
 * an NAdlistener, or a backup for rewarded video reported to an NRewardedVideoAdListener. After
 * closes and failures the callbacks request fresh ads through AdmobAds, FacebookAds and
 * loadInterstitial.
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
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceManager {
    /**
     * Created on the first getInstance call and reused afterwards, so all listener and banner
     * state below is shared by every caller.
     */
    private static IronSourceManager instance;
    private static String TAG = "IronSourceUtil";
    /**
     * Set by showRewardedVideo, showBackupInterstitial and reportRewardedVideoShowFailed and never
     * cleared, so SDK events keep going to whichever of these ran last.
     */
    private NRewardedVideoAdListener rewardedVideoListener;
    /**
     * Set by showInterstitial and reportInterstitialLoadFailed. Like the rewarded listener it is
     * never reset, so later interstitial events reach the last one stored.
     */
    private NAdlistener interstitialListener;
    /**
     * Stays null until init runs. Callbacks use it to reload ads and to read and write the
     * SharedPreferences counter, not the activity passed to showBanner.
     */
    private Activity activity;
    /**
     * Chooses where interstitial callbacks go: true sends them to rewardedVideoListener as if the
     * interstitial were a rewarded ad, false sends them to interstitialListener.
     */
    private boolean useBackupInterstitial = false;
    /**
     * Holds only the most recent banner from showBanner, so destroyBanner and hideBanner act on
     * that one alone.
     */
    private IronSourceBannerLayout bannerLayout;
    private ViewGroup bannerContainer;
    // 为 1 时在插页关闭后累计 "interstitial" 次数
    private int showMode = ZenvoNoSDK.NORMAL_INTERSTITIAL; 
    
    public static IronSourceManager getInstance() {
        if (instance == null) {
            instance = new IronSourceManager();
        }
        return instance;
    }
    
    /**
     * Registers both listeners before IronSource.init, so they are already in place when the SDK
     * starts delivering events.
     */
    public void init(Activity activity) {
        registerRewardedVideoListener(activity);
        registerInterstitialListener();
        this.activity = activity;

        try {
            // GET_META_DATA is required here, because without it the returned ApplicationInfo
            // carries no metaData bundle.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String appId = appInfo.metaData.getString("ironSource_ID");

            // If the ironSource_ID entry is missing or empty, the SDK is not initialized, but the
            // listeners registered above stay in place.
            if (!TextUtils.isEmpty(appId)) {
                IronSource.init(activity,appId);
                LogUtil.e(TAG, "initAds---Ironsource---successs");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void registerRewardedVideoListener(Activity act) {

        // The anonymous listener reads rewardedVideoListener when each event arrives rather than
        // when it is registered, so a listener set later by showRewardedVideo still receives the
        // events.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            
            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAdOpened: ");

                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdOpened();
                }

                // 激励视频总展示数	IronSource
                LogUtil.e(TAG,"打点---- 激励视频总展示数---IronSource --");
                // Impressions are counted on open whether or not a caller listener is set.
                AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySdk.getInstance().getCurrentUser());

                AdStatsManager.trackIronSourceRewardImpression(ZenvoNoPaySdk.getInstance().getCurrentUser());

            }
            
            /**
             * 广告关闭时调用
             */
            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAdClosed: ");

                if(rewardedVideoListener != null ) {
                    rewardedVideoListener.onRewardedVideoAdClosed();
                }

                // 重新加载视频广告
                AdmobAds.getInstance().loadRewardedVideo(activity);
                FacebookAds.getInstance().loadRewardedVideo(activity);

                // 加载插页
                AdmobAds.getInstance().loadInterstitial(activity);
                if(!IronSource.isInterstitialReady()) {
                    loadInterstitial();
                }
            }
            
            /**
             * 激励视频是否可以有效播放
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAvailabilityChanged: " + available);

            }
            
            /**
             * 广告开始播放时调用
             */
            @Override
            public void onRewardedVideoAdStarted() {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAdStarted: ");
            }
            
            /**
             * 广告播放完成时调用
             */
            @Override
            public void onRewardedVideoAdEnded() {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAdEnded: ");
            }
            
            /**
             * 可以奖励我们的奖励内容
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAdRewarded: ");

                if(rewardedVideoListener != null ) {
                    // The first argument is always null here, and only the IronSource placement is
                    // passed on.
                    rewardedVideoListener.onRewardedVideoAdRewarded(null, placement);
                }
            }
            
            /**
             * 广告展示失败时调用
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAdShowFailed: " + error.getErrorMessage());

                // This path reports the fixed code -1, while the interstitial paths pass the SDK's
                // own error code.
                if (rewardedVideoListener != null ) {
                    // IronSource ad failed
                    rewardedVideoListener.onRewardedVideoAdShowFailed(-1);
                }

                // 重新加载视频广告
                AdmobAds.getInstance().loadRewardedVideo(activity);
                FacebookAds.getInstance().loadRewardedVideo(activity);
                
                // 加载插页
                 AdmobAds.getInstance().loadInterstitial(activity);
                 if(!IronSource.isInterstitialReady()) {
                    loadInterstitial();
                }
            }
            
            /**
             * 广告点击时调用
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                LogUtil.e(TAG, "The IronSource--onRewardedVideoAdClicked: " + placement.getRewardName());
            }
        });
    }

    // 插页注册
    private void registerInterstitialListener() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                LogUtil.e(TAG, "The IronSource--onInterstitialAdLoadFailed: " + ironSourceError.getErrorMessage());

                // In backup mode a load failure is reported to the rewarded listener as a show
                // failure, so the rewarded flow ends with an error instead of waiting for a
                // reward.
                if(useBackupInterstitial) {
                    LogUtil.e(TAG, "备用插页加载-----IronSource--失败 ");

                    if(rewardedVideoListener != null) {
                        // 其他插页广告加载失败 IS失败原因;
                        rewardedVideoListener.onRewardedVideoAdShowFailed(ironSourceError.getErrorCode());
                    }

                } else {
                    LogUtil.e(TAG, "插页加载-----IronSource--失败 ");
                    if(interstitialListener != null) {
                        // 普通插页广告加载失败 IS失败原因
                        interstitialListener.onAdFailedToLoad(ironSourceError.getErrorCode());
                    }
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                LogUtil.e(TAG, "The IronSource--onInterstitialAdOpened: ");

                // An opened backup interstitial is reported as an opened rewarded video and also
                // counted as a backup show.
                if(useBackupInterstitial) {
                    LogUtil.e(TAG, "备用插页加载-----IronSource--展示 ");

                    if(rewardedVideoListener != null) {
                        // 虚拟激励广告显示；
                        rewardedVideoListener.onRewardedVideoAdOpened();
                    }

                    // ADjust打点--备用插页
                    LogUtil.e(TAG,"打点---- 备用插页展示-----");
                    // 备用插页展示数据统计
                    AdjustStats.getInstance().intersparetotal(ZenvoNoPaySdk.getInstance().getCurrentUser());
                } else {
                    LogUtil.e(TAG, "插页加载-----IronSource--展示 ");
                    if(interstitialListener != null) {
                        // 普通插页广告展示；
                        interstitialListener.onAdImpression(null);
                    }
                }

                // ADjust打点--插页总展示数
                LogUtil.e(TAG,"打点---- 插页总展示数-----");
                // Runs in both modes, so the total counts normal and backup interstitials
                // together.
                AdjustStats.getInstance().intertotal(ZenvoNoPaySdk.getInstance().getCurrentUser()); 
                AdStatsManager.trackIronSourceInterstitialImpression(ZenvoNoPaySdk.getInstance().getCurrentUser());
            }

            @Override
            public void onInterstitialAdClosed() {
                LogUtil.e(TAG, "The IronSource--onInterstitialAdClosed: ");

                // type=interstitial的插页次数统计
                if( showMode == ZenvoNoSDK.NORMAL_INTERSTITIAL ) {
                    int clickCount = SpUtil.getInt(activity,"interstitial",0);
                    SpUtil.putInt(activity,"interstitial",clickCount+1);
                    LogUtil.e(TAG,"强制插页点击次数:" +SpUtil.getInt(activity,"interstitial",0));
                    AdStatsManager.showSubscribeActivity(activity);
                }

                if( useBackupInterstitial ) {
                    LogUtil.e(TAG, "备用插页加载-----IronSource--关闭 ");

                    // Closing a backup interstitial counts as a completed reward, with both
                    // arguments null, so the listener must accept a null placement.
                    if(rewardedVideoListener != null) {
                        // 备用插页关闭后按激励完成回调
                        rewardedVideoListener.onRewardedVideoAdRewarded(null,null);
                    }

                    // 备用插页广告关闭后重新加载
                    AdmobAds.getInstance().loadInterstitial(activity);
                } else {
                    LogUtil.e(TAG, "插页加载-----IronSource--关闭 ");
                    if(interstitialListener != null) {
                        // 普通插页广告关闭
                        interstitialListener.onAdClosed();
                    }

                    // 关闭后重新加载 普通插页广告
                    AdmobAds.getInstance().loadInterstitial(activity);
                    FacebookAds.getInstance().loadInterstitial(activity);
                }

                // 关闭后重新加载
                loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                LogUtil.e(TAG, "The IronSource--onInterstitialAdShowSucceeded: ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                LogUtil.e(TAG, "The IronSource--onInterstitialAdShowFailed: " + ironSourceError.getErrorMessage());
                // Show failures are routed by the same flag as load failures, and a new
                // interstitial is then requested.
                if (useBackupInterstitial) {
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAdShowFailed(ironSourceError.getErrorCode());
                    }
                } else if (interstitialListener != null) {
                    interstitialListener.onAdFailedToLoad(ironSourceError.getErrorCode());
                }
                loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
                // Clicks go only to interstitialListener, so in backup mode a click reaches
                // whichever normal listener was stored last, if any.
                if(interstitialListener != null) {
                    // 普通插页广告点击；
                    interstitialListener.onAdClicked(null);
                }
            }

            @Override
            public void onInterstitialAdReady() {
                LogUtil.e(TAG, "The IronSource--Interstitial onAdLoaded.");
                
                // Not routed by useBackupInterstitial: readiness is always reported to
                // interstitialListener, even after showBackupInterstitial.
                if(interstitialListener != null) {
                    interstitialListener.onAdLoaded(null);
                }
            }
        }); 
        
    }

    // 检查激励视频是否可用
    public boolean isRewardedVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }
    // 展示激励视频广告
    public void showRewardedVideo(NRewardedVideoAdListener rewardedVideoListener) {
        // The listener has to be stored before the show call, because the SDK callbacks read the
        // field.
        this.rewardedVideoListener = rewardedVideoListener;
        IronSource.showRewardedVideo();
    }

    // 检查插页是否可用
    public boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }

    // 显示插页广告
    public void showInterstitial(NAdlistener listener , int showMode) {
        // All three fields are written before IronSource.showInterstitial, since the open, close
        // and failure callbacks depend on them. Clearing the backup flag sends the callbacks to
        // the normal listener.
        this.interstitialListener = listener;
        this.showMode = showMode;
        this.useBackupInterstitial = false;
        IronSource.showInterstitial();
    }

    // 显示备用的插页广告
    public void showBackupInterstitial(NRewardedVideoAdListener listener , int showMode) {
        // Same as showInterstitial, except the callbacks are routed to the rewarded listener and
        // its close counts as a reward.
        this.rewardedVideoListener = listener;
        this.showMode = showMode;
        this.useBackupInterstitial = true;
        IronSource.showInterstitial();
    }

    // 请求插页广告
    public void loadInterstitial() {
        // The readiness check stops a second request while one interstitial is already loaded.
        if (!IronSource.isInterstitialReady()){
            LogUtil.e(TAG,"插页加载----- ");
            IronSource.loadInterstitial();
        }
    }
  
    
    // IronSource Banner广告
    public void showBanner(final Activity act, ViewGroup container, final NAdlistener listener) {
        // Each call creates a new layout, puts it at index 0 of the container at full width and
        // wrap-content height, makes the container visible, and overwrites the stored layout.
        bannerContainer = container;
        bannerLayout = IronSource.createBanner(act, ISBannerSize.BANNER);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerContainer.addView(bannerLayout, 0, layoutParams);
        bannerContainer.setVisibility(View.VISIBLE);

        if (bannerLayout != null) {
            // Each banner gets its own listener that holds the caller's NAdlistener, unlike the
            // shared rewarded and interstitial fields.
            bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    LogUtil.e(TAG, "The IronSource onBannerAdLoaded.");
                    if(listener != null ) {
                        listener.onAdLoaded(null);
                    }
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    LogUtil.e(TAG, "The IronSource onBannerAdLoadFailed: " + ironSourceError.getErrorMessage());

                    if(listener != null ) {
                        listener.onAdFailedToLoad(ironSourceError.getErrorCode());
                    }
                }

                @Override
                public void onBannerAdClicked() {
                    LogUtil.e(TAG, "The IronSource onBannerAdClicked.");
                    if(listener != null ) {
                        listener.onAdClicked(null);
                    }
                }

                @Override
                public void onBannerAdScreenPresented() {
                    LogUtil.e(TAG, "The IronSource onBannerAdScreenPresented.");

                    if(listener != null ) {
                        listener.onAdImpression(null);
                    }
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    LogUtil.e(TAG, "The IronSource onBannerAdScreenDismissed.");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    LogUtil.e(TAG, "The IronSource onBannerAdLeftApplication.");
                }
            });
            // The load starts after the listener is attached, so the loaded or failed result
            // reaches it.
            IronSource.loadBanner(bannerLayout);
        }

    }
    // 销毁 IS Banner广告；
    public void destroyBanner() {
        // Destroys the SDK banner and takes it out of the container, but leaves the container
        // visible and keeps both fields set.
        if (bannerContainer != null && bannerLayout != null ) {
            IronSource.destroyBanner(bannerLayout);
            bannerContainer.removeView(bannerLayout);
        }
    }

    // 销毁并隐藏 IS Banner广告；
    public void hideBanner() {
        if (bannerContainer != null && bannerLayout != null ) {
            IronSource.destroyBanner(bannerLayout);
            bannerContainer.removeView(bannerLayout);
            // Unlike destroyBanner, this also hides the container. The container stays INVISIBLE
            // until showBanner shows it again.
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    // 激励视频广告播放失败统计
    public void reportRewardedVideoShowFailed(NRewardedVideoAdListener rewardedVideoListener) {
        // Makes no SDK call: it replaces the stored rewarded listener, calls it at once with the
        // fixed code -1, and then records an ad failure in AdjustStats.
        this.rewardedVideoListener = rewardedVideoListener;
        if (this.rewardedVideoListener != null) {
           // IronSource ad failed
           this.rewardedVideoListener.onRewardedVideoAdShowFailed(-1);
        }

        // ADjust打点发送--广告播放失败
        LogUtil.e(TAG,"打点---- 激励视频广告播放失败数-----");
        AdjustStats.getInstance().adfailure(ZenvoNoPaySdk.getInstance().getCurrentUser());
    }

    // 插页加载失败统计
    public void reportInterstitialLoadFailed(NAdlistener listener) {
        // Replaces the stored interstitial listener and reports the fixed code -1 to it at once,
        // without calling the SDK. Later SDK interstitial events also go to this listener.
        this.interstitialListener = listener;
        if (this.interstitialListener != null) {
           // 普通插页广告加载失败
            this.interstitialListener.onAdFailedToLoad(-1);
        }

        LogUtil.e(TAG,"打点---- 插页加载失败统计");
        AdjustStats.getInstance().normalInterFailure(ZenvoNoPaySdk.getInstance().getCurrentUser());
    }
}
