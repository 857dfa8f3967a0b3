/*
 * Bridges the game activity to ZenvoNoSDK. On create it requests ad configuration and starts SDK
 * init, and only a successful init starts login. Back press asks the SDK to log out, and the SDK's
 * logout callback ends the process. Rewarded and interstitial callbacks map onto three Unity
 * messages, ShowADPlayCompleted, ShowCloseClick and ShowADError, all sent with an empty payload.
 */
package com.evratra.haoku;

import android.app.Activity;
import android.util.Log;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.CpProductInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.reward.RewardItem;
import com.ironsource.mediationsdk.model.Placement;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Routes Unity requests to ZenvoNoSDK and reports ad outcomes back through UnitySendMessage to the
 * "SDK" game object.
 */
public class SDKCommonActivity implements ISDKCommonActivity {
    @Override
    public void ActivityOnCreate(final Activity mActivity) {
        // Issued before sdkInit in the same call; the product list is not used here, and a failure
        // is only logged under the tag failedOnError.
        ZenvoNoSDK.showADRequest(mActivity, new RequestCallback<List<CpProductInfo>>() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResult(List<CpProductInfo> cpProductInfos) {

            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                Log.e("failedOnError", errorMsg);
            }
        });

        // Login starts only from this listener: onInitSuccess calls Login, and onLoginSuccess only
        // logs the user name.
        ZenvoNoSDK.sdkInit(mActivity, new ZenvoNoSDKListener() {
            @Override
            public void onLogout() {
                // Finishing the activity and then calling System.exit(0) ends the whole process,
                // so a logout closes the game instead of returning to a login screen.
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void onPayFailure(String msg) {

            }

            @Override
            public void onPayUnderway(String msg) {

            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPaySuccess(String msg, String time) {

            }

            @Override
            public void onLoginFailure(String msg) {

            }

            @Override
            public void onInitFailure(String msg) {

            }

            @Override
            public void onLoginSuccess(String userName, String token) {//登录
                LogUtil.e(TAG, "openId:" + userName);
            }

            @Override
            public void onPreventWallowQuery(String msg) {

            }

            @Override
            public void onRealNameRegister(String msg) {

            }

            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onChangeUser() {

            }

            @Override
            public void onInitSuccess() {
                // Login is requested only after init succeeds; onInitFailure does nothing, so a
                // failed init is not retried here.
                ZenvoNoSDK.Login(mActivity);
            }

        });

    }

    @Override
    public void ActivityOnBackPressed(final Activity mActivity) {
        // The default Back behaviour is not run; the SDK is asked to log out, and any exit comes
        // from onLogout.
        ZenvoNoSDK.Logout(mActivity);
    }

    @Override
    public void ActivityShowRewardVideoAd(int state, final Activity mActivity) {
        // The thread does no work of its own and only posts to the UI thread, where
        // showRewardedVideo runs, so callers may be on any thread.
        new Thread() {
            @Override
            public void run() {
                //主线程运行
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        ZenvoNoSDK.showRewardedVideo(mActivity, new NRewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdOpened() {
                                Log.d(TAG, "onRewardedVideoAdOpened");
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                Log.d(TAG, "onRewardedVideoAdClosed");
                                // Closing sends ShowCloseClick. A completed view also sends
                                // ShowADPlayCompleted from onRewardedVideoAdRewarded, so the game
                                // must handle both messages for one ad.
                                UnityPlayer.UnitySendMessage("SDK", "ShowCloseClick", "");
                            }

                            @Override
                            public void onRewardedVideoAdRewarded(RewardItem rewardItem, Placement placement) {
                                Log.d(TAG, "onRewardedVideoAdRewarded");
                                // Only this callback tells Unity to grant the reward; rewardItem
                                // and placement are not passed on.
                                UnityPlayer.UnitySendMessage("SDK", "ShowADPlayCompleted", "");
                            }


                            @Override
                            public void onRewardedVideoAdShowFailed(int errorCode) {
                                Log.d(TAG, "onRewardedVideoAdShowFailed");
                                Log.d(TAG, "onRewardedVideoAdShowFailedAfter");
                                // The failure code is not forwarded; Unity gets an empty
                                // message.
                                UnityPlayer.UnitySendMessage("SDK", "ShowADError", "");
                            }
                        });
                    }
                });
            }
        }.start();

    }


    /**
     * Public but not part of the interface; ActivityShowInteractionAd is the route to it. It calls
     * showInterstitial with NORMAL_INTERSTITIAL and the placement string d8, without posting to
     * the UI thread.
     */
    public void ShowInterstitial(final Activity mActivity) {
        ZenvoNoSDK.showInterstitial(mActivity, new NAdlistener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "onInterstitialAdClicked");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onInterstitialAdLoadFailed " + errorCode);
                // Sends the same ShowADError as a failed rewarded show, so Unity cannot tell which
                // ad type failed.
                UnityPlayer.UnitySendMessage("SDK", "ShowADError", "");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onInterstitialAdClosed");
                // A closed interstitial is reported as ShowADPlayCompleted, not ShowCloseClick, so
                // Unity treats every closed interstitial as completed.
                UnityPlayer.UnitySendMessage("SDK", "ShowADPlayCompleted", "");

            }

            @Override
            public void onAdImpression(Ad ad) {
                Log.d(TAG, "onAdImpression " + ad);
            }
        }, ZenvoNoSDK.NORMAL_INTERSTITIAL, "d8");
    }

    @Override
    public void ActivityShowInteractionAd() {
        // Reads the static activity set in UnityPlayerActivity.onCreate, so it needs that activity
        // to have been created first.
        ShowInterstitial(UnityPlayerActivity.unityPlayerActivity);
    }

    @Override
    public void ActivitySendEvent(String params, Activity mActivity) {
        // params is passed to CPEvent unchanged; the activity argument is not used.
        ZenvoNoSDK.CPEvent(params);
    }

    @Override
    public void ActivityRoleUpgradeTurret(int level, Activity mActivity) {
        Log.d(TAG, "ActivityRoleUpgradeTurret: " + level);
        // The turret and rank upgrade calls differ only in the level-type constant passed to
        // roleUpgrade.
        ZenvoNoSDK.roleUpgrade(mActivity, level, ZenvoNoSDK.CANNON_LEVEL);
    }

    @Override
    public void ActivityRoleUpgradeRank(int level, Activity mActivity) {
        Log.d(TAG, "ActivityRoleUpgradeRank: " + level);
        ZenvoNoSDK.roleUpgrade(mActivity, level, ZenvoNoSDK.RANK_LEVEL);
    }

    @Override
    public void ActivityGetUniqueUser() {

    }

    @Override
    public void ActivityOnPause() {

    }

    @Override
    public void ActivityOnResume() {

    }


    @Override
    public void ActivityOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
