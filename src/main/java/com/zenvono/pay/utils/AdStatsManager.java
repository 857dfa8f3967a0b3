/*
 * Routes an app's analytics events and ad display through one static hub. The track methods build
 * a Bundle stamped with the current time and log it under a short event name to Firebase Analytics
 * and the Facebook app-events logger. They then forward a matching call to AdjustStats. Ad
 * behaviour is driven by a server config that trackRegisterOrLogin fetches, caches in shared
 * preferences and parses into static fields; the show methods then choose among Facebook, AdMob
 * and IronSource by readiness and a stored play-rules order. init must run first to set the
 * Application, and onAppOpen must run next to set the Activity used as the preferences context and
 * to load the ad SDKs.
 */
package com.zenvono.pay.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.activity.SubscribeActivity;
import com.zenvono.pay.ads.AdmobAds;
import com.zenvono.pay.ads.FacebookAds;
import com.zenvono.pay.ads.IronSourceManager;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.entity.CpProductInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.stats.AdjustStats;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instances: every member is static, so the fields below are shared by all callers for
 * the life of the process.
 */
public class AdStatsManager {
    private static String logTag = "StatisticaUtil";
    private static Application application;
    /**
     * The value 1 lets Facebook ads load. initAdsSdk reads it from sw_s1, and the config's sw.s1
     * overwrites it; any other value skips Facebook loading and reloading.
     */
    private static int facebookSwitch = 1;
    /**
     * The value 1 lets AdMob ads load. It is read from sw_s2 in initAdsSdk and overwritten by the
     * config's sw.s2; any other value skips AdMob loading and reloading.
     */
    private static int admobSwitch = 1;
    /**
     * Activity saved by onAppOpen. Most preference reads and writes below pass it as their
     * Context, so they depend on onAppOpen having run.
     */
    private static Activity activity;
    private static FirebaseAnalytics firebaseAnalytics;
    private static AppEventsLogger facebookLogger;
    /**
     * Minimum stored cannon level for the app-open interstitial, taken from start_inter_l. The
     * default 1 passes isRoleLevelOk even before any level is stored, because that check also
     * defaults the level to 1.
     */
    private static int startInterLevel = 1;
    private static boolean trackingEnabled = true;
    private static boolean enabled;
    private static String tagPrefixA = "";
    private static String tagPrefixB = "";
    /**
     * Selects the banner network in showBanner: 1 is AdMob, 2 is Facebook and 3 is IronSource. The
     * config's platform value replaces it.
     */
    private static int platform = 1;
    /**
     * Seconds the app must stay in the background before the resume check acts, taken from the
     * config key inter. A value of 0 turns off both stop-time recording and the resume comparison.
     */
    private static int interInterval;
    /**
     * 插页类型
     */
    private static int interstitialType = 1;
    /**
     * 退到后台时置位，回到前台时清除
     */
    private static boolean pendingInterstitial;
    /**
     * Checked in onActivityStop, which sets it back to false at the end of every call.
     */
    private static boolean wasStopped;
    /**
     * 退到后台的时间
     */
    private static long stopTime;
    /**
     * Wall-clock milliseconds of the last resume check. It is set only when interInterval is
     * non-zero.
     */
    private static long resumeTime;

    /**
     * Per-scene rule values that shouldShowInterstitial loads from the keys r, l, d and f of the
     * scene's entry in inter_list. They keep the values of the last scene checked.
     */
    private static int clicksRequired;
    private static int roleLevel;
    private static int roleDays;
    /**
     * Set to 1 once a show method finds a play-rule match. It is reset to 0 at the start of each
     * show call and decides whether the fallback path runs.
     */
    private static int adShown;
    private static int maxRewardClicks;
    /**
     * Count the interstitial counter must reach before showSubscribeActivity opens the
     * subscription screen. It comes from sub_r and is replaced by subInterval after the first
     * opening in the process.
     */
    private static int subCount = 3;

    /**
     * 间隔时间
     */
    private static int subInterval = 8;
    private static int outTime = 8;
    private static int outInterval = 0;
    private static int cacheTime = 600;//缓存间隔时间10分钟
    private static boolean paused;
    /**
     * Seconds that must pass after the stored ignore_time before the subscription screen may open.
     * It comes from no_sub_t and defaults to one hour.
     */
    private static int noSubTime=3600;


    /**
     * Created lazily from the Application, so init must have run before the first event is
     * logged.
     */
    private static AppEventsLogger getFacebookLogger() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(application);
        }
        return facebookLogger;
    }

    /**
     * Lazily created for the same reason; needs the Application set by init.
     */
    private static FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        }
        return firebaseAnalytics;
    }

    //=========================数据统计相关
    static RequestCallback requestCallback;//广告请求刷新回调

    /**
     * Stores the Application for the lazy loggers and starts the Facebook app-events, Adjust and
     * Audience Network SDKs. It does not set the Activity; onAppOpen does that.
     */
    public static void init(Application application) {
        AdStatsManager.application = application;
        AppEventsLogger.activateApp(application);
        AdjustStats.getInstance().init(application);
        AudienceNetworkAds.initialize(application);

    }

    private static boolean inited;

    /**
     * Every event bundle starts with a time parameter from ActivityStackUtil.getCurrentTime, so
     * each event carries the moment it was built.
     */
    private static Bundle newEventBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("time", ActivityStackUtil.getCurrentTime());
        return bundle;
    }

    /**
     * Called at app open. Logs init_sdk to both analytics loggers and counts the open in Adjust.
     */
    public static void onAppOpen(Activity activity) {
        Bundle params = newEventBundle();
        params.putString("init_sdk", "");
        getFirebaseAnalytics().logEvent("init_sdk", params);
        getFacebookLogger().logEvent("init_sdk", params);
        LogUtil.e(logTag, "打点----开屏统计--1");
        AdjustStats.getInstance().openTotal();
        // Must come before initAdsSdk, which reads the switch preferences and loads ads through
        // this field.
        AdStatsManager.activity = activity;

        //初始化广告
        initAdsSdk();
    }


    /**
     * Type 1 is a registration and type 2 a login. Any other type logs nothing but still runs the
     * config step and the push-token registration below.
     */
    public static void trackRegisterOrLogin(UserInfo user) {
        Bundle params = newEventBundle();
        params.putString("item_id", user.getUserId());
        params.putString("item_name", user.getUsername());
        if (user.getType() == 1) {//注册
            LogUtil.e(logTag, "a2");
            getFirebaseAnalytics().logEvent("a2", params);
            getFacebookLogger().logEvent("a2", params);
            LogUtil.e(logTag, "打点----注册--");
            AdjustStats.getInstance().RegisterStats(user);
            // remove_tag arms the one-shot a4 event that trackRemoveLogin fires on a later login.
            // register_time is the start date that isRoleDayOk counts days from.
            SpUtil.putBoolean(ZenvoNoPaySdk.getInstance().getCurrentActivity(), "remove_tag", true);
            SpUtil.putString(ZenvoNoPaySdk.getInstance().getCurrentActivity(), "register_time", ActivityStackUtil.getCurrentTime());

        } else if (user.getType() == 2) {//登录

            LogUtil.e(logTag, "a1");
            getFacebookLogger().logEvent("a1", params);
            getFirebaseAnalytics().logEvent("a1", params);
            LogUtil.e(logTag, "打点----登录--");
            AdjustStats.getInstance().LoginStats(user);
            // Runs after the a1 events, so a login that follows a registration logs a1 and then
            // a4.
            trackRemoveLogin(user);
        }
        // Reuses the cached config when one exists and is younger than cache_t seconds. Example: a
        // time stored 300000 ms ago gives 300 seconds, which is below the default 600, so the
        // cached JSON is parsed and no request is sent.
        String json = SpUtil.getString(activity, "ADrequest", "");
        long spTime = SpUtil.getLong(activity, "ADrequest_time", 0L);
        long time = System.currentTimeMillis() - spTime;
        int cache_t = SpUtil.getInt(activity, "cache_t", cacheTime);
        LogUtil.e(logTag, "callADrequest ---time: " + time + ";cache_t:" + cache_t);
        if (!TextUtils.isEmpty(json) && (time / 1000) < cache_t) { //缓存时间内;且有缓存数据
            LogUtil.e(logTag, "----initData--");
            // Code 1 marks the cached text as a successful response, so it takes the same parse
            // path as fresh data.
            parseAdConfig(1, json);

        } else {
            LogUtil.e(logTag, "----callADrequest--");
            requestAdConfig();
            // Unless a success callback has written a newer time, a stored time of zero makes the
            // next age check far exceed cache_t. The next call therefore requests again.
            SpUtil.putLong(AdStatsManager.activity, "ADrequest_time", 0L);
        }
        // Runs on every call, whatever the user type or config path.
        ZenvoNoPaySdk.getInstance().registerPushToken(ZenvoNoPaySdk.getInstance().getCurrentActivity());
    }

    /**
     * 请求广告配置数据
     */

    private static void requestAdConfig() {
        // The result arrives in onOtherResult. Only code 1 with non-empty text is cached and
        // parsed; this override does nothing with any other result and does not call
        // requestCallback for it.
        ApiClient.getInstance().requestAdConfig(application, new BaseRequestCallback(application) {
            @Override
            public void onOtherResult(int code, String json) {
                if (!TextUtils.isEmpty(json) && code == 1) {
                    // The text and timestamp are saved before parsing. A response that then fails
                    // to parse stays cached for cache_t seconds and is parsed again from the
                    // cache.
                    SpUtil.putString(activity, "ADrequest", json);
                    SpUtil.putLong(activity, "ADrequest_time", System.currentTimeMillis());
                    parseAdConfig(code, json);
                }

            }

            @Override
            public void beginOnNetWork() {
                // Start and failure notices pass straight to the listener set by
                // setRequestCallback, when one is set.
                if (requestCallback != null) {
                    requestCallback.beginOnNetWork();
                }
            }

            @Override
            public void failedOnError(int errorCode, String msg) {
                LogUtil.e(tag, "callADrequest ---fail: " + msg);
                if (requestCallback != null) {
                    requestCallback.failedOnError(errorCode, msg);
                }
            }


        });
    }

    /**
     * 根据返回的类型解析数据
     */
    private static void parseAdConfig(int code, String json) {
        // Parses a config response. With code 1 it derives the subscription flag, reports the
        // product list, then copies timing, switch and rule values into static fields and
        // preferences. org.json getters throw on a missing or mistyped key, and every such throw
        // lands in the catch, which reports a parse error.
        List<CpProductInfo> cpProductInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (code == 1) {
                // order_list and its list array are required. getJSONObject and getJSONArray throw
                // instead of returning null, so a missing key ends the parse here.
                JSONObject orderList = jsonObject.getJSONObject("order_list");
                JSONArray array = null;
                if (orderList != null) {
                    array = orderList.getJSONArray("list");
                    if (array != null && CpProductInfo.getFromJson(array) != null) {
                        cpProductInfoList.addAll(CpProductInfo.getFromJson(array));
                    }
                }
                // True when any product's id equals the SDK's subscribe id. Example: ids p1 and s9
                // with subscribe id s9 give true; an empty list gives false.
                boolean isSubscribe = false;
                if (cpProductInfoList.size() > 0) {
                    for (int i = 0; i < cpProductInfoList.size(); i++) {
                        if (cpProductInfoList.get(i).getCp_product_id().equals(ZenvoNoPaySdk.getInstance().getSubscribeId())) {
                            isSubscribe = true;
                        }

                    }

                }
                // showInterstitial and isNotVip read is_subscribe to skip click-count
                // interstitials for subscribers.
                SpUtil.putBoolean(activity, "is_subscribe", isSubscribe);

                LogUtil.d(logTag, "succeedOnResponse ---is_subscribe" + SpUtil.getBoolean(activity, "is_subscribe", false));

                LogUtil.d(logTag, "succeedOnResponse ---cpProductInfos" + cpProductInfoList);
                if (requestCallback != null) {
                    requestCallback.succeedOnResult(cpProductInfoList);
                }
                // Stored as raw text; shouldShowInterstitial parses it for the clicked scene on
                // each counted click.
                String inter_list = jsonObject.getString("inter_list");
                SpUtil.putString(activity, "inter_list", inter_list);
                // platform, inter, out_t, start_inter, out_inter, sub_r, sub_i, no_sub_t and
                // start_inter_l are all read with getInt, so each is required. Only some go to
                // preferences. The rest live in static fields and return to their defaults in a
                // new process until a config is parsed again.
                platform = jsonObject.getInt("platform");
                interInterval = jsonObject.getInt("inter");
                outTime = jsonObject.getInt("out_t");

                int start_inter = jsonObject.getInt("start_inter");
                outInterval = jsonObject.getInt("out_inter");

                // start_inter is kept only in preferences, where showInterstitial reads it. A
                // value of 1 enables the app-open interstitial.
                SpUtil.putInt(activity, "start_inter", start_inter);
                LogUtil.d(logTag, "succeedOnResponse ---start_inter:" + start_inter + ";out_inter:" + outInterval);


                subCount = jsonObject.getInt("sub_r");
                subInterval = jsonObject.getInt("sub_i");

                noSubTime = jsonObject.getInt("no_sub_t");
                startInterLevel = jsonObject.getInt("start_inter_l");
                // cache_t is optional. Without it, the stored value, or the 600-second default,
                // stays in effect.
                if (jsonObject.has("cache_t")) {
                    int cache_t = jsonObject.getInt("cache_t");
                    SpUtil.putInt(activity, "cache_t", cache_t);
                }


                // sw is optional. When present, its s1 and s2 become the Facebook and AdMob
                // switches and are saved, so initAdsSdk uses them on the next app open.
                if (jsonObject.has("sw")) {
                    JSONObject switchObj = jsonObject.optJSONObject("sw");

                    facebookSwitch = switchObj.getInt("s1");
                    admobSwitch = switchObj.getInt("s2");
                    SpUtil.putInt(activity, "sw_s1", facebookSwitch);
                    SpUtil.putInt(activity, "sw_s2", admobSwitch);

                }
                LogUtil.d(logTag, "succeedOnResponse ---sw" + jsonObject.optJSONObject("sw"));

                LogUtil.d(logTag, "succeedOnResponse ---s1:" + facebookSwitch + ",s2:" + admobSwitch);

                // play_rules is optional and saved as raw JSON array text. getPlayRules falls back
                // to a built-in order when it was never stored.
                if (jsonObject.has("play_rules")) {
                    String play_rules = jsonObject.getString("play_rules");

                    SpUtil.putString(activity, "play_rules", play_rules);// ["f1","a1","f2"]

                }
                LogUtil.d(logTag, "succeedOnResponse ---play_rules" + jsonObject.optJSONArray("play_rules"));
            } else {
                if (requestCallback != null) {
                    requestCallback.failedOnError(0, "json解析错误");
                }

            }


        } catch (Exception e) {
            // Every parse failure reaches the listener with error code 0.
            e.printStackTrace();
            if (requestCallback != null) {
                requestCallback.failedOnError(0, "json解析错误");
            }

        }

    }

    /**
     * 初始化广告
     */
    private static void initAdsSdk() {
        // The switches come from preferences and default to 1, so both networks load on a first
        // launch. Values parsed later take effect here only on the next call.
        facebookSwitch = SpUtil.getInt(activity, "sw_s1", 1);
        admobSwitch = SpUtil.getInt(activity, "sw_s2", 1);
        LogUtil.e(logTag, "initAdsSdk---facebook: " + facebookSwitch + ";admob:" + admobSwitch);
        if (facebookSwitch == 1) {
            FacebookAds.getInstance().init(activity);
            FacebookAds.getInstance().loadRewardedVideo(activity);
            FacebookAds.getInstance().loadInterstitial(activity);

        }
        if (admobSwitch == 1) {
            AdmobAds.getInstance().initAds(activity);
            AdmobAds.getInstance().loadRewardedVideo(activity);
            AdmobAds.getInstance().loadInterstitial(activity);

        }
        // IronSource is initialised and its interstitial loaded regardless of either switch.
        IronSourceManager.getInstance().init(activity);
        IronSourceManager.getInstance().loadInterstitial();


    }

    /**
     * 谷歌内购支付统计
     */

    public static void trackGooglePay(OrderInfo orderInfo, UserInfo user) {
        // Delegates to trackPayment with the category googlePay.
        trackPayment(orderInfo, user, "googlePay");
    }

    /**
     * 支付统计
     * 内含a8 首次支付事件
     */

    public static void trackPayment(OrderInfo orderInfo, UserInfo user, String item_category) {
        // The first-payment event a8 is logged before a3, and the user is marked paid only
        // afterwards. A user whom UserStore reports as unpaid gets a8 on this payment; later
        // payments skip it.
        if (!UserStore.getInstance(ZenvoNoPaySdk.getContext()).hasPaid(user)) {
            trackFirstPay(orderInfo, user);
            UserStore.getInstance(ZenvoNoPaySdk.getContext()).markPaid(user);
        }


        Bundle params = newEventBundle();
        params.putString("item_id", orderInfo.getGenerateOrderId());
        params.putString("item_name", orderInfo.getGoodsName());
        params.putString("price", orderInfo.getPayAmount());
        // The currency code is fixed and not read from the order.
        params.putString("currency", "TWD");
        params.putString("item_category", item_category);
        params.putInt("fb_success", 1);
        LogUtil.e(logTag, "a3");
        getFirebaseAnalytics().logEvent("a3", params);
        getFacebookLogger().logEvent("a3", params);

        LogUtil.e(logTag, "打点----支付统计--");
        AdjustStats.getInstance().payStats(orderInfo, user);


    }


    //------------------------------activity生命周期相关-----------------------------------------------

    /**
     * 页面每一次 resume时调用
     */
    public static void onActivityResume(Activity activity) {
        // Forwards the resume to Adjust, IronSource and AdMob, then runs the background-time
        // check, which compares against the stop time recorded by onActivityStop.
        LogUtil.e(logTag, "onResume----:");
        //数据统计
        AdjustStats.getInstance().onResume(activity);

        //广告sdk
        IronSource.onResume(activity);
        AdmobAds.getInstance().resume(activity);


        checkResumeInterstitial(activity);

    }

    /**
     * 页面每一次 pause时调用时调用
     */
    public static void onActivityPause(Activity activity) {
        // Forwards the pause to the same three SDKs as resume, with no interstitial logic.
        LogUtil.e(logTag, "onPause----:");
        AdjustStats.getInstance().onPause(activity);
        IronSource.onPause(activity);
        AdmobAds.getInstance().pause(activity);


    }

    /**
     * 页面每一次onStop时调用,用于控制外出插页的展示时机
     */
    public static void onActivityStop(Activity activity) {
        // Marks an interstitial as pending. When an interval is configured, it also records the
        // wall-clock stop time that checkResumeInterstitial compares on return.
        LogUtil.e(logTag, "onStop----:"+wasStopped);
        if (!wasStopped) {
            pendingInterstitial = true;
            if (interInterval != 0) {
                LogUtil.e(logTag, "inter----:" + interInterval);
                stopTime = System.currentTimeMillis();

            }
        }
        wasStopped = false;

    }

    /**
     * 页面请求被销毁时调用
     */
    public static void onActivityDestroy(Activity activity) {
        // Releases AdMob for this activity, destroys Facebook ads and destroys the IronSource
        // banner. destroyAds below only hides banners.
        AdmobAds.getInstance().destroy(activity);
        FacebookAds.getInstance().destroyAds();
        IronSourceManager.getInstance().destroyBanner();
    }
    //=============================-----------------------------------------------


    private static void trackRemoveLogin(UserInfo user) {
        // Fires a4 at most once per armed flag. It needs a user with a non-empty token and the
        // remove_tag that a registration sets, and it clears the flag right after logging.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            if (SpUtil.getBoolean(ZenvoNoPaySdk.getInstance().getCurrentActivity(), "remove_tag", false)) {
                Bundle params = newEventBundle();
                params.putString("item_id", user.getUserId());
                params.putString("item_name", user.getUsername());
                LogUtil.e(logTag, "a4");
                getFirebaseAnalytics().logEvent("a4", params);
                getFacebookLogger().logEvent("a4", params);
                LogUtil.e(logTag, "打点----去重登录--");
                AdjustStats.getInstance().removalogin(user);
                SpUtil.putBoolean(ZenvoNoPaySdk.getInstance().getCurrentActivity(), "remove_tag", false);
            }

        }


    }

    /**
     * facebook注册统计
     */
    public static void trackFacebookRegister(String success_method) {
        // The sign-in method text goes out as the value of an a5 parameter and is also passed to
        // Adjust.
        Bundle params = newEventBundle();
        params.putString("a5", success_method);
        LogUtil.e(logTag, "a5");
        getFirebaseAnalytics().logEvent("a5", params);
        getFacebookLogger().logEvent("a5", params);
        LogUtil.e(logTag, "打点----fabookRegiste--");
        AdjustStats.getInstance().facebookRegis(success_method);

    }

    /**
     * cp游客一键注册时触发
     */
    public static void trackOneKeyRegister(UserInfo user) {

        // Only type 1 users are logged; calls for any other type do nothing.
        if (user.getType() == 1) {//注册
            Bundle params = newEventBundle();
            params.putString("item_id", user.getUserId());
            params.putString("item_name", user.getUsername());
            LogUtil.e(logTag, "a6");
            getFirebaseAnalytics().logEvent("a6", params);
            getFacebookLogger().logEvent("a6", params);
            AdjustStats.getInstance().onekeyRegis(user);
        }
    }

    /*
     *通行证注册统计
     */
    public static void trackAccountRegister(UserInfo user) {
        // Follows the same type-1 rule as trackOneKeyRegister and logs a7.
        if (user.getType() == 1) {//注册
            Bundle params = newEventBundle();
            params.putString("item_id", user.getUserId());
            params.putString("item_name", user.getUsername());
            LogUtil.e(logTag, "a7");
            getFirebaseAnalytics().logEvent("a7", params);
            getFacebookLogger().logEvent("a7", params);
            AdjustStats.getInstance().accountRegister(user);
        }
    }

    /**
     * ［a8］ 首次支付统计
     */

    public static void trackFirstPay(OrderInfo orderInfo, UserInfo user) {
        // trackPayment calls this on a user's first payment. It carries the same fields as a3
        // except item_category.
        Bundle params = newEventBundle();
        params.putString("item_id", orderInfo.getGenerateOrderId());
        params.putString("item_name", orderInfo.getGoodsName());
        params.putString("price", orderInfo.getPayAmount());
        params.putString("currency", "TWD");
        params.putInt("fb_success", 1);
        LogUtil.e(logTag, "a8");
        getFirebaseAnalytics().logEvent("a8", params);
        getFacebookLogger().logEvent("a8", params);

        LogUtil.e(logTag, "打点----firstPay--");
        AdjustStats.getInstance().firstPay(orderInfo, user);

    }


    /**
     * 当玩家持续在线5分钟后触发
     */
    public static void trackStayFiveMinutes(UserInfo user) {
        // Each stay and level method logs one fixed event with the user's id and name, or -1
        // placeholders for a null user. None of them checks the threshold; the caller decides when
        // it is reached.
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a9");
        getFirebaseAnalytics().logEvent("a9", params);
        getFacebookLogger().logEvent("a9", params);
        AdjustStats.getInstance().stayFiveMinute(user);
    }

    /**
     * 当玩家持续在线15分钟后触发
     */
    public static void trackStayFifteenMinutes(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a10");
        getFirebaseAnalytics().logEvent("a10", params);
        getFacebookLogger().logEvent("a10", params);
        AdjustStats.getInstance().stayFifteenMinute(user);
    }

    /**
     * 当玩家持续在线20分钟后触发
     */
    public static void trackStayTwentyMinutes(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a11");
        getFirebaseAnalytics().logEvent("a11", params);
        getFacebookLogger().logEvent("a11", params);
        AdjustStats.getInstance().stayTwentyMinute(user);
    }

    /**
     * 当玩家持续在线30分钟后触发
     */
    public static void trackStayThirtyMinutes(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a12");
        getFirebaseAnalytics().logEvent("a12", params);
        getFacebookLogger().logEvent("a12", params);
        AdjustStats.getInstance().stayThirtyMinute(user);
    }

    /**
     * 当玩家持续在线45分钟后触发
     */
    public static void trackStayFortyFiveMinutes(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a13");
        getFirebaseAnalytics().logEvent("a13", params);
        getFacebookLogger().logEvent("a13", params);
        AdjustStats.getInstance().stayFortyfiveMinute(user);
    }

    /**
     * 当玩家持续在线60分钟后触发
     */
    public static void trackStaySixtyMinutes(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a14");
        getFirebaseAnalytics().logEvent("a14", params);
        getFacebookLogger().logEvent("a14", params);
        AdjustStats.getInstance().staySixtyMinute(user);
    }

    /**
     * 当玩家达到第3级时触发
     */
    public static void trackRoleLevel3(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a15");
        getFirebaseAnalytics().logEvent("a15", params);
        getFacebookLogger().logEvent("a15", params);
        AdjustStats.getInstance().rolevel_3(user);
    }

    /**
     * 当玩家达到第5级时触发
     */
    public static void trackRoleLevel5(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a16");
        getFirebaseAnalytics().logEvent("a16", params);
        getFacebookLogger().logEvent("a16", params);
        AdjustStats.getInstance().rolevel_5(user);
    }

    /**
     * 当玩家达到第7级时触发
     */
    public static void trackRoleLevel7(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a17");
        getFirebaseAnalytics().logEvent("a17", params);
        getFacebookLogger().logEvent("a17", params);
        AdjustStats.getInstance().rolevel_7(user);
    }

    /**
     * 当玩家达到第10级时触发
     */
    public static void trackRoleLevel10(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a18");
        getFirebaseAnalytics().logEvent("a18", params);
        getFacebookLogger().logEvent("a18", params);
        AdjustStats.getInstance().rolevel_10(user);
    }

    /**
     * 当玩家达到第15级时触发
     */
    public static void trackRoleLevel15(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a19");
        getFirebaseAnalytics().logEvent("a19", params);
        getFacebookLogger().logEvent("a19", params);
        AdjustStats.getInstance().rolevel_15(user);
    }

    /**
     * 当玩家达到最高等级时触发
     */
    public static void trackRoleLevel1000(UserInfo user) {
        // Logged as a41, paired with Adjust's rolevel_1000 call.
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a41");
        getFirebaseAnalytics().logEvent("a41", params);
        getFacebookLogger().logEvent("a41", params);
        AdjustStats.getInstance().rolevel_1000(user);
    }

    /**
     * 当玩家炮塔等级达到3-150时触发，每个等级只记录一次
     */

    public static void trackCannonLevel(UserInfo user, int cannon_level) {
        // Fires once per milestone. Only the exact levels 3, 5, 7, 10, 15, 20, 30, 40, 50, 100 and
        // 150 match, and each writes its cannon_N flag before logging. Example: level 20 with
        // cannon_20 unset logs a26 and sets the flag; a second call with 20, or a call with 25,
        // logs nothing. The flags are not keyed by user.
        Bundle params = createEventBundle(user);
        switch (cannon_level) {
            case 3:
                if (SpUtil.getInt(activity, "cannon_3", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_3", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_3-----");
                    getFirebaseAnalytics().logEvent("a21", params);
                    getFacebookLogger().logEvent("a21", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL3);
                }
                break;
            case 5:
                if (SpUtil.getInt(activity, "cannon_5", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_5", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_5-----");
                    getFirebaseAnalytics().logEvent("a22", params);
                    getFacebookLogger().logEvent("a22", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL5);
                }

                break;
            case 7:
                if (SpUtil.getInt(activity, "cannon_7", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_7", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_7-----");
                    getFirebaseAnalytics().logEvent("a23", params);
                    getFacebookLogger().logEvent("a23", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL7);
                }
                break;
            case 10:
                if (SpUtil.getInt(activity, "cannon_10", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_10", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_10-----");
                    getFirebaseAnalytics().logEvent("a24", params);
                    getFacebookLogger().logEvent("a24", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL10);
                }
                break;
            case 15:
                if (SpUtil.getInt(activity, "cannon_15", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_15", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_15-----");
                    getFirebaseAnalytics().logEvent("a25", params);
                    getFacebookLogger().logEvent("a25", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL15);
                }
                break;
            case 20:
                if (SpUtil.getInt(activity, "cannon_20", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_20", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_20-----");
                    getFirebaseAnalytics().logEvent("a26", params);
                    getFacebookLogger().logEvent("a26", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL20);
                }

                break;
            case 30:
                if (SpUtil.getInt(activity, "cannon_30", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_30", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_30-----");
                    getFirebaseAnalytics().logEvent("a27", params);
                    getFacebookLogger().logEvent("a27", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL30);
                }
                break;
            case 40:
                if (SpUtil.getInt(activity, "cannon_40", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_40", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_40-----");
                    getFirebaseAnalytics().logEvent("a28", params);
                    getFacebookLogger().logEvent("a28", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL40);
                }
                break;
            case 50:
                if (SpUtil.getInt(activity, "cannon_50", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_50", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_50-----");
                    getFirebaseAnalytics().logEvent("a29", params);
                    getFacebookLogger().logEvent("a29", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL50);
                }
                break;
            case 100:
                if (SpUtil.getInt(activity, "cannon_100", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_100", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_100-----");
                    // Levels 100 and 150 map to a42 and a43 instead of following on from a29.
                    getFirebaseAnalytics().logEvent("a42", params);
                    getFacebookLogger().logEvent("a42", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL100);
                }
                break;
            case 150:
                if (SpUtil.getInt(activity, "cannon_150", 0) == 0) {
                    SpUtil.putInt(activity, "cannon_150", 1);
                    LogUtil.e(logTag, "打点----" + " cannon_150-----");
                    getFirebaseAnalytics().logEvent("a43", params);
                    getFacebookLogger().logEvent("a43", params);
                    AdjustStats.getInstance().cannon_level(user, AdjustStats.ParamEvent.ADJUST_CANNONLEVEL150);
                }
                break;
        }

    }


    /**
     * a30到a35
     * 激励视频按钮累计点击次数达到1-15时触发，每个次数只记录一次
     */

    public static void trackRewardVideoClick(UserInfo user, int reward_click_total) {
        // The milestones are the exact totals 1, 3, 5, 7, 10 and 15, each guarded by its own
        // rvclick_N flag. showRewardedVideo passes a total that grows by one per counted click, so
        // no milestone is skipped. Example: a stored total of 9 becomes 10 and logs a34 once.
        Bundle params = createEventBundle(user);
        switch (reward_click_total) {
            case 1:
                if (SpUtil.getInt(activity, "rvclick_1", 0) == 0) {
                    SpUtil.putInt(activity, "rvclick_1", 1);
                    LogUtil.e(logTag, "打点----" + " rvclick_1-----");
                    getFirebaseAnalytics().logEvent("a30", params);
                    getFacebookLogger().logEvent("a30", params);
                    AdjustStats.getInstance().rvclick(user, AdjustStats.ParamEvent.ADJUST_RVCLICK1);
                }
                break;
            case 3:
                if (SpUtil.getInt(activity, "rvclick_3", 0) == 0) {
                    SpUtil.putInt(activity, "rvclick_3", 1);
                    LogUtil.e(logTag, "打点----" + " rvclick_3-----");
                    getFirebaseAnalytics().logEvent("a31", params);
                    getFacebookLogger().logEvent("a31", params);
                    AdjustStats.getInstance().rvclick(user, AdjustStats.ParamEvent.ADJUST_RVCLICK3);
                }
                break;
            case 5:
                if (SpUtil.getInt(activity, "rvclick_5", 0) == 0) {
                    SpUtil.putInt(activity, "rvclick_5", 1);
                    LogUtil.e(logTag, "打点----" + " rvclick_5-----");
                    getFirebaseAnalytics().logEvent("a32", params);
                    getFacebookLogger().logEvent("a32", params);
                    AdjustStats.getInstance().rvclick(user, AdjustStats.ParamEvent.ADJUST_RVCLICK5);
                }
                break;
            case 7:
                if (SpUtil.getInt(activity, "rvclick_7", 0) == 0) {
                    SpUtil.putInt(activity, "rvclick_7", 1);
                    LogUtil.e(logTag, "打点----" + " rvclick_7-----");
                    getFirebaseAnalytics().logEvent("a33", params);
                    getFacebookLogger().logEvent("a33", params);
                    AdjustStats.getInstance().rvclick(user, AdjustStats.ParamEvent.ADJUST_RVCLICK7);
                }
                break;
            case 10:
                if (SpUtil.getInt(activity, "rvclick_10", 0) == 0) {
                    SpUtil.putInt(activity, "rvclick_10", 1);
                    LogUtil.e(logTag, "打点----" + " rvclick_10-----");
                    getFirebaseAnalytics().logEvent("a34", params);
                    getFacebookLogger().logEvent("a34", params);
                    AdjustStats.getInstance().rvclick(user, AdjustStats.ParamEvent.ADJUST_RVCLICK10);
                }
                break;
            case 15:
                if (SpUtil.getInt(activity, "rvclick_15", 0) == 0) {
                    SpUtil.putInt(activity, "rvclick_15", 1);
                    LogUtil.e(logTag, "打点----" + " rvclick_15-----");
                    getFirebaseAnalytics().logEvent("a35", params);
                    getFacebookLogger().logEvent("a35", params);
                    AdjustStats.getInstance().rvclick(user, AdjustStats.ParamEvent.ADJUST_RVCLICK15);
                }
                break;

        }

    }


    /**
     * 玩家已订阅时触发
     */

    public static void trackHasSubscribed(UserInfo user) {
        // Logs a36 on every call; it neither reads nor changes is_subscribe.
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a36");
        getFirebaseAnalytics().logEvent("a36", params);
        getFacebookLogger().logEvent("a36", params);

        LogUtil.e(logTag, "打点----玩家已订阅--");
        AdjustStats.getInstance().hasSubscribed(user);
    }



    /*
     *	订阅界面弹窗弹出次数
     */


    public static void trackSubscriptionWindow(UserInfo user) {
        // Logged every time the window opens, with no deduplication.
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a37");
        getFirebaseAnalytics().logEvent("a37", params);
        getFacebookLogger().logEvent("a37", params);

        LogUtil.e(logTag, "打点----订阅界面弹窗弹出次数--");
        AdjustStats.getInstance().subscriptionWindow(user);
    }

    /**
     * 订阅界面右上角关闭按钮点击次数
     */


    public static void trackSubscriptionClosed(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a38");
        getFirebaseAnalytics().logEvent("a38", params);
        getFacebookLogger().logEvent("a38", params);

        LogUtil.e(logTag, "打点----玩家点击订阅界面右上角关闭按钮次数--");
        AdjustStats.getInstance().subscriptionClosed(user);
    }


    /**
     * 订阅界面免费试用按钮点击次数
     */

    public static void trackSubscriptionFreeTrial(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a39");
        getFirebaseAnalytics().logEvent("a39", params);
        getFacebookLogger().logEvent("a39", params);

        LogUtil.e(logTag, "打点----玩家点击订阅界面免费试用按钮次数--");
        AdjustStats.getInstance().subscriptionFreetrial(user);
    }

    /**
     * 订阅界面我愿意接受广告按钮点击次数
     */


    public static void trackSubscriptionAcceptAds(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a40");
        getFirebaseAnalytics().logEvent("a40", params);
        getFacebookLogger().logEvent("a40", params);

        LogUtil.e(logTag, "打点----玩家点击订阅界面我愿意接受广告按钮次数--");
        AdjustStats.getInstance().subscriptionAcceptads(user);
    }

    /**
     * facebook拉取激励视频失败时触发
     */

    public static void trackFacebookRewardError(UserInfo user, String fb_error) {
        // The error text reaches Adjust only; the analytics bundle carries just the user fields.
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a44");
        getFirebaseAnalytics().logEvent("a44", params);
        getFacebookLogger().logEvent("a44", params);

        LogUtil.e(logTag, "打点----" + "facebook拉取激励视频异常  --");
        AdjustStats.getInstance().fb_error(user, fb_error);
    }

    /**
     * facebook激励视频展示数
     */
    public static void trackFacebookRewardImpression(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a45");
        getFirebaseAnalytics().logEvent("a45", params);
        getFacebookLogger().logEvent("a45", params);

        LogUtil.e(logTag, "打点----" + "facebook激励视频展示数   --");
        AdjustStats.getInstance().fb_rv_impress(user);
    }


    /**
     * admob激励视频展示数
     */
    public static void trackAdmobRewardImpression(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a46");
        getFirebaseAnalytics().logEvent("a46", params);
        getFacebookLogger().logEvent("a46", params);

        LogUtil.e(logTag, "打点----" + "admob激励视频展示数--");
        AdjustStats.getInstance().adm_rv_impress(user);

    }

    /**
     * is激励视频展示数
     */
    public static void trackIronSourceRewardImpression(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a47");
        getFirebaseAnalytics().logEvent("a47", params);
        getFacebookLogger().logEvent("a47", params);

        LogUtil.e(logTag, "打点----" + "is激励视频展示数  --");
        AdjustStats.getInstance().is_rv_impress(user);

    }

    /**
     * facebook拉取插页失败时触发
     */

    public static void trackFacebookInterstitialError(UserInfo user, String fb_error) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a48");
        getFirebaseAnalytics().logEvent("a48", params);
        getFacebookLogger().logEvent("a48", params);

        LogUtil.e(logTag, "打点----" + "facebook拉取插页异常  --");
        AdjustStats.getInstance().fb_iner_error(user, fb_error);
    }

    /**
     * admob拉取插页失败时触发
     */

    public static void trackAdmobInterstitialError(UserInfo user, String adm_error) {
        // As with a48, the error text goes only to Adjust.
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a49");
        getFirebaseAnalytics().logEvent("a49", params);
        getFacebookLogger().logEvent("a49", params);

        LogUtil.e(logTag, "打点----" + "admob拉取插页异常  --");
        AdjustStats.getInstance().adm_iner_error(user, adm_error);

    }

    /**
     * facebook插页请求数
     */
    public static void trackFacebookInterstitialRequest(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a50");
        getFirebaseAnalytics().logEvent("a50", params);
        getFacebookLogger().logEvent("a50", params);
        LogUtil.e(logTag, "打点----" + " facebook插页请求数    --");
        AdjustStats.getInstance().fb_iner_request(user);

    }

    /**
     * admob插页请求数
     */
    public static void trackAdmobInterstitialRequest(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a51");
        getFirebaseAnalytics().logEvent("a51", params);
        getFacebookLogger().logEvent("a51", params);
        LogUtil.e(logTag, "打点----" + " admob插页请求数--");
        AdjustStats.getInstance().adm_iner_request(user);
    }

    /**
     * Fills item_id and item_name from the user, or -1 for both when the user is null, so the
     * track methods accept a null user.
     */
    private static Bundle createEventBundle(UserInfo user) {
        Bundle params = newEventBundle();
        if (user == null) {
            params.putString("item_id", "-1");
            params.putString("item_name", "-1");
        } else {
            params.putString("item_id", user.getUserId());
            params.putString("item_name", user.getUsername());
        }
        return params;
    }


    /**
     * facebook 插页展示数
     */
    public static void trackFacebookInterstitialImpression(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a52");
        getFirebaseAnalytics().logEvent("a52", params);
        getFacebookLogger().logEvent("a52", params);
        LogUtil.e(logTag, "打点----" + " facebook插页展示数--");
        AdjustStats.getInstance().fb_iner_impress(user);
    }

    /**
     * admob 插页展示数
     */
    public static void trackAdmobInterstitialImpression(UserInfo user) {
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a53");
        getFirebaseAnalytics().logEvent("a53", params);
        getFacebookLogger().logEvent("a53", params);
        LogUtil.e(logTag, "打点----" + " admob插页展示数  --");
        AdjustStats.getInstance().adm_iner_impress(user);
    }

    /**
     * is 插页展示数
     */
    public static void trackIronSourceInterstitialImpression(UserInfo user) {
        // Like the other impression events, this carries only the time and user fields.
        Bundle params = createEventBundle(user);
        LogUtil.e(logTag, "a54");
        getFirebaseAnalytics().logEvent("a54", params);
        getFacebookLogger().logEvent("a54", params);
        LogUtil.e(logTag, "打点----" + " is插页展示数  --");
        AdjustStats.getInstance().is_iner_impress(user);
    }

    /**
     * 自定义事件
     */
    public static void trackCustomEvent(String eventName) {
        // Same as the two-argument form with no attributes, so only the time parameter is sent.
        trackCustomEvent(eventName, null);
    }

    // the attributes, when given, go along as the event's parameters
    public static void trackCustomEvent(String eventName, Map<String, String> attributes) {
        // Attributes become extra string parameters in the Firebase and Facebook bundle, and a key
        // named time overwrites the timestamp. Adjust receives only the event name.
        Bundle params = newEventBundle();
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.e(logTag, eventName);
        getFirebaseAnalytics().logEvent(eventName, params);
        getFacebookLogger().logEvent(eventName, params);
        AdjustStats.getInstance().CpEvent(eventName);
    }

    /**
     * 是否有可用插页
     */
    public static boolean isInterstitialAvailable(Activity activity) {
        // True when any of the three networks has an interstitial ready.
        boolean available=false;
        if (AdmobAds.getInstance().isInterstitialLoaded()
                || FacebookAds.getInstance().isInterstitialLoaded()   || IronSourceManager.getInstance().isInterstitialReady()) {
            available=true;
        }
        LogUtil.e(logTag, "isInterstitialAvailable:---" + available);
        LogUtil.e(logTag, "IronSourceInterstitialAvailable:---" + IronSourceManager.getInstance().isInterstitialReady());
        return  available;

    }


    /**
     * Shows a rewarded video in play-rules order. If no rule matches, it shows a backup
     * interstitial; if none is ready either, it reports failure and reloads. A fast repeated tap
     * closes the listener at once and counts no click.
     */
    public static void showRewardedVideo(final Activity activity, final NRewardedVideoAdListener rewardedVideoListener) {
        LogUtil.e(logTag, "showRewardedVideo:" + platform);
        if(ClickUtil.isFastClick()){
            LogUtil.e(logTag, "重复点击----" +" 按钮点击快-----");
            rewardedVideoListener.onRewardedVideoAdClosed();
            return;
        }
        LogUtil.e(logTag, "重复点击----" +" 按钮点击慢-----");
        LogUtil.e(logTag, "打点----" +" 按钮点击数统计-----");
        // The Adjust click count runs on every tap that is not a fast repeat. The stored total and
        // its milestones advance only when a current user exists.
        AdjustStats.getInstance().rewardClickTotal(ZenvoNoPaySdk.getInstance().getCurrentUser());
        UserInfo userinfo= ZenvoNoPaySdk.getInstance().getCurrentUser();
        if(userinfo!=null){
            int reward_click_total =SpUtil.getInt(AdStatsManager.activity, "reward_click_total", 0);
            LogUtil.e(logTag, "测试----" +" 按钮点击累计---"+(reward_click_total+1));
            SpUtil.putInt(AdStatsManager.activity, "reward_click_total", reward_click_total + 1);
            AdStatsManager.trackRewardVideoClick(ZenvoNoPaySdk.getInstance().getCurrentUser(), reward_click_total+1);
        }
        // A loaded network gets a tag made of its letter plus its current reward tag, and
        // IronSource always gets i1. An unloaded network keeps an empty tag, which no non-empty
        // rule entry matches.
        boolean isfacebookShow=FacebookAds.getInstance().isRewardedVideoLoaded();
        boolean isAdmobShow=AdmobAds.getInstance().isRewardedVideoLoaded();
        boolean isIronSourceShow=IronSourceManager.getInstance().isRewardedVideoAvailable();
        String facebookTag = "";
        String admobTag = "";
        String ironSourceTag = "";
        if (isfacebookShow) {
            facebookTag = "f" + FacebookAds.getInstance().getRewardTag();
        }

        if (isAdmobShow) {
            admobTag = "a" + AdmobAds.getInstance().getRewardTag();

        }
        if (isIronSourceShow) {
            ironSourceTag = "i" + 1;
        }

        LogUtil.e(logTag, "测试---tag-fbTag--" + facebookTag + ";admobTag:" + admobTag + ";ironTag:" + ironSourceTag);
        adShown = 0;
        // Rules are scanned in order, and the first entry equal to a ready network's tag wins.
        // Example: Facebook tag f2, AdMob tag a1 and rules starting f1, a1 show AdMob even though
        // Facebook is loaded, because a1 comes before f2.
        ArrayList<String> list = getPlayRules();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(facebookTag)) {
                    FacebookAds.getInstance().showRewardedVideo(rewardedVideoListener);
                    LogUtil.e(logTag, "测试---- fbTag-----" + facebookTag);
                    adShown = 1;
                    break;
                } else if (list.get(i).equals(admobTag)) {
                    AdmobAds.getInstance().showRewardedVideo(rewardedVideoListener);
                    LogUtil.e(logTag, "测试---- admobTag-----" + admobTag);
                    adShown = 1;
                    break;
                } else if (list.get(i).equals(ironSourceTag)) {
                    IronSourceManager.getInstance().showRewardedVideo(rewardedVideoListener);
                    LogUtil.e(logTag, "测试---- ironTag-----" + ironSourceTag);
                    adShown = 1;
                    break;
                }
            }
        }
        // Fallback order is an AdMob backup interstitial, then an IronSource one. Only when
        // neither is ready is the failure reported to the listener and loading restarted for the
        // enabled networks.
        if (adShown == 0) {
            if (AdmobAds.getInstance().isInterstitialLoaded()) {//有缓存直接展示admob
                AdmobAds.getInstance().showInterstitialMode(rewardedVideoListener,ZenvoNoSDK.BACKUP_INTERSTITIAL);
            }else if (IronSourceManager.getInstance().isInterstitialReady()) {
                IronSourceManager.getInstance().showBackupInterstitial(rewardedVideoListener,ZenvoNoSDK.BACKUP_INTERSTITIAL);
            } else {
                LogUtil.e(logTag, "测试---- 视频和备用插页都不可用-----");
                IronSourceManager.getInstance().reportRewardedVideoShowFailed(rewardedVideoListener);

                if (facebookSwitch == 1) {
                    FacebookAds.getInstance().loadRewardedVideo(AdStatsManager.activity);
                }
                if (admobSwitch == 1) {
                    AdmobAds.getInstance().loadRewardedVideo(AdStatsManager.activity);
                    AdmobAds.getInstance().loadInterstitial(AdStatsManager.activity);
                }
                IronSourceManager.getInstance().loadInterstitial();

            }
        }

    }

    /**
     * Returns the stored play_rules array as strings, or a built-in order when none is stored.
     * Text that does not parse as an array leaves the list empty, so the show methods go straight
     * to their fallback.
     */
    private static ArrayList<String> getPlayRules() {
        ArrayList<String> list = new ArrayList<>();
        String rules = SpUtil.getString(activity, "play_rules", "[\"f1\", \"a1\", \"f2\", \"a2\", \"f3\",\"f4\",\"f5\", \"a3\", \"i1\"]");
        try {
            JSONArray jsonArray = new JSONArray(rules);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 回到前台时检查离开时长是否超过插页间隔
     */
    public static void checkResumeInterstitial(Activity activity) {
        // Clears the pending flag set on stop. With an interval configured and a recorded stop
        // time, it compares the time away with the interval. Example: an interval of 30 and 45000
        // ms away exceeds 30000, so if an interstitial is ready the stop time resets to 0 and a
        // later resume needs a new stop.
        LogUtil.e(logTag, "inter----:" + interInterval);

        if (pendingInterstitial) {
            pendingInterstitial = false;
        }

        if (interInterval != 0) {
            resumeTime = System.currentTimeMillis();
            if (stopTime != 0 && resumeTime != 0) {
                LogUtil.e(logTag, "onResumeInterstitial----:" + (resumeTime - stopTime));
                // interInterval times 1000L is computed as a long, so large intervals do not
                // overflow int.
                if (resumeTime - stopTime > interInterval * 1000L && isInterstitialAvailable(activity)) {
                    LogUtil.e(logTag, "onResumeInterstitial------");
                    stopTime = 0;
                }
            }

        }

    }

    /**
     * Type 1 is a click-count interstitial keyed by sceneName. Subscribed users return
     * before the count is incremented. Type 3 is the app-open interstitial; it needs start_inter
     * 1, the key "d100" and the level gate, and tries Facebook, then AdMob, then IronSource. Any
     * other type does nothing. With type 3, a null sceneName throws.
     */
    public static void showInterstitial(Activity activity, NAdlistener adListener, int type, String sceneName) {
        LogUtil.e(logTag, "showInterstitial:" + platform);
        // Saved on every call, whatever the type.
        AdStatsManager.interstitialType = type;
        LogUtil.e(logTag, "showInterstitial:--插页类型:" + type);
        if (type == ZenvoNoSDK.NORMAL_INTERSTITIAL) {//按钮点击次数达标类型的插页
            if (!TextUtils.isEmpty(sceneName)) {
                if (SpUtil.getBoolean(activity, "is_subscribe", false)) {
                    return;
                }
                // The scene counter is incremented before the rule check, so the click that
                // triggers the check counts toward r.
                int num = SpUtil.getInt(AdStatsManager.activity, sceneName, 0);
                SpUtil.putInt(activity, sceneName, num + 1);
                LogUtil.e(logTag, "强制插页:" + sceneName+"点击次数:"+ SpUtil.getInt(AdStatsManager.activity, sceneName, 0));
                // shouldShowInterstitial resets the counter to 0 when it returns true.
                if (shouldShowInterstitial(activity, sceneName)) {
                    showForcedInterstitial(activity,adListener);//点击次数到了才展示
                }
            }
        } else if (type == ZenvoNoSDK.OPEN_INTERSTITIAL) { //开屏插页

            int start_inter = SpUtil.getInt(AdStatsManager.activity, "start_inter", 0);//是否展示开屏插页

            LogUtil.e(logTag, "开屏插页:--" + "start_inter_l:" + startInterLevel + ";roleLevelIsOk(start_inter_l):" + isRoleLevelOk(startInterLevel) + ";start:" + start_inter);
            // Only the first ready network shows. When none is ready, nothing happens and this
            // method does not call the listener.
            if (start_inter == 1 && sceneName.equals("d100") && isRoleLevelOk(startInterLevel)) {
                //展示
                if (FacebookAds.getInstance().isInterstitialLoaded()) {
                    FacebookAds.getInstance().showInterstitial(adListener,ZenvoNoSDK.OPEN_INTERSTITIAL);

                } else if (AdmobAds.getInstance().isInterstitialLoaded()) {
                    AdmobAds.getInstance().showInterstitialWithListener(activity, adListener,ZenvoNoSDK.OPEN_INTERSTITIAL);
                } else if (IronSourceManager.getInstance().isInterstitialReady()) {
                    IronSourceManager.getInstance().showInterstitial(adListener,ZenvoNoSDK.OPEN_INTERSTITIAL);
                }
            }
        }
    }

    /**
     * 订阅弹框展示次数控制
     */
    public static void showSubscribeActivity(Activity activity) {
        // Opens the subscription screen when at least noSubTime seconds have passed since
        // ignore_time and the interstitial counter has reached subCount. Example: 4000 seconds
        // with no_sub_t 3600, counter 3 and sub_r 3 opens the screen, zeroes the counter and sets
        // subCount to sub_i. If ignore_time was never stored it defaults to 0, so the elapsed time
        // is the full epoch time in seconds.
        long ignoreTime = SpUtil.getLong(activity, "ignore_time", 0L);
        int time = (int) ((System.currentTimeMillis() - ignoreTime) / 1000);
        LogUtil.e(logTag, "showSubscribeActivity:--time:" + time + ";no_sub_t:" + noSubTime);
        if (time >= noSubTime) {
            int sub_count = SpUtil.getInt(activity, "interstitial", 0);
            LogUtil.e(logTag, "showInterstitial:--sub_count:" + sub_count+";sub_r:"+subCount+";sub_i:"+subInterval);
            if (sub_count >= subCount) {//订阅功能弹框
                activity.startActivity(new Intent(activity, SubscribeActivity.class));
                SpUtil.putInt(activity, "interstitial", 0);
                LogUtil.e(logTag, "showInterstitial:--sub:" + SpUtil.getInt(activity, "interstitial", 0));
                // After the first opening, the threshold becomes the repeat interval for the rest
                // of the process. A new process starts again from 3, or from sub_r once the config
                // is parsed.
                subCount = subInterval;
            }

        }

    }

    /**
     * Decides whether the clicked scene has earned its interstitial. The scene needs a rule in
     * inter_list and the reward-click total must not exceed f. Either the cannon level must reach
     * l or the days since registration must reach d, and then the counter must reach r.
     */
    private static boolean shouldShowInterstitial(Activity activity, String sceneName) {


        String inter_list = SpUtil.getString(AdStatsManager.activity, "inter_list", "");
        if (TextUtils.isEmpty(inter_list)) return false;
        // A substring pre-check. If the text contains the key but no object exists under it, the
        // getJSONObject call throws and is caught as a JSON error, returning false.
        if (inter_list.contains(sceneName)) {
            try {
                JSONObject jsonObject = new JSONObject(inter_list);
                JSONObject sceneRule = jsonObject.getJSONObject(sceneName);
                clicksRequired = sceneRule.getInt("r");
                roleLevel = sceneRule.getInt("l");
                roleDays = sceneRule.getInt("d");
                maxRewardClicks = sceneRule.getInt("f");
                LogUtil.e(logTag, "r ---:" + clicksRequired);
                LogUtil.e(logTag, "l ---:" + roleLevel);
                LogUtil.e(logTag, "d---:" + roleDays);
                LogUtil.e(logTag, "f---:" + maxRewardClicks);
                //展示插页
                //判断条件：激励视频按钮点击总次数 不大于 f ；
                int rewardClickTotal = SpUtil.getInt(AdStatsManager.activity, "reward_click_total", 0);
                LogUtil.e(logTag, "REWARD_CLICK_TOTAL---:" + rewardClickTotal);
                // roleDaysOk can be true only when roleLevelOk is false, so together they act as a
                // plain OR, and the day check is skipped once the level check passes.
                boolean roleLevelOk = (isRoleLevelOk(roleLevel) && rewardClickTotal <= maxRewardClicks);
                boolean roleDaysOk = !roleLevelOk && (isRoleDayOk(roleDays) && rewardClickTotal <= maxRewardClicks);

                if ((roleLevelOk || roleDaysOk)) {
                    int num = SpUtil.getInt(AdStatsManager.activity, sceneName, 0);
                    // Example: with r 3, l 5, d 2, f 10, cannon level 6, reward total 4 and
                    // counter 3, the level check passes, 3 reaches 3, the counter resets to 0 and
                    // the method returns true. With counter 2 it returns false and keeps the
                    // counter.
                    if (num >= clicksRequired) {
                        SpUtil.putInt(AdStatsManager.activity, sceneName, 0);
                        return true;//强制插页满足次数和等级的情况下才展示
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * 实际间隔天数大于或等于服务端天数时返回true
     */

    private static boolean isRoleDayOk(int roleDays) {
        // Counts the days from the stored register_time, written on registration by
        // trackRegisterOrLogin, to now, using ActivityStackUtil's day count.
        String currTime = ActivityStackUtil.getCurrentTime();

        String registTime = SpUtil.getString(activity, "register_time", "");//注册时更新
        int days = ActivityStackUtil.getDaysBetween(currTime, registTime);
        LogUtil.e(logTag, "roleDayisOk ---实际间隔天数:" + days);
        LogUtil.e(logTag, "roleDayisOk ---服务端天数:" + roleDays);

        return days >= roleDays;
    }

    /**
     * 实际大于或等于服务端等级，显示广告
     */

    private static boolean isRoleLevelOk(int level) {
        // Reads the stored cannon level, defaulting to 1, and compares it with the threshold.
        // Example: a stored 4 passes level 3 but fails level 5.
        int cannon_level = SpUtil.getInt(activity, "cannon_level", 1);
        LogUtil.e(logTag, "roleLevelIsOk ---炮塔等级:" + cannon_level);
        return cannon_level >= level;
    }


    /*
     * 按 play_rules 的顺序选择可用的插页
     * f1：facebook第一个；f2：facebook第二个……
     * a1：admob第一个；a2：admob第二个……
     * i1:is 托底，只有一个
     */
    private static void showForcedInterstitial(Activity activity, NAdlistener adListener) {
        // Uses the same tag and play-rules scan as showRewardedVideo, but over interstitial tags
        // and with no backup. When no rule matches, the failure is reported through the IronSource
        // manager and loading restarts for the enabled networks.
        LogUtil.d(logTag, "强制插页展示 -------");
        boolean isfacebookShow = FacebookAds.getInstance().isInterstitialLoaded();
        boolean isAdmobShow = AdmobAds.getInstance().isInterstitialLoaded();
        boolean isIronSourceShow = IronSourceManager.getInstance().isInterstitialReady();
        String facebookTag = "";
        String admobTag = "";
        String ironSourceTag = "";
        if (isfacebookShow) {
            facebookTag = "f" + FacebookAds.getInstance().getInterstitialTag();
        }

        if (isAdmobShow) {
            admobTag = "a" + AdmobAds.getInstance().getInterstitialTag();

        }
        if (isIronSourceShow) {
            ironSourceTag = "i" + 1;
        }

        LogUtil.e(logTag, "测试---tag-fbTag--" + facebookTag + ";admobTag:" + admobTag + ";ironTag:" + ironSourceTag);

        adShown = 0;
        ArrayList<String> list = getPlayRules();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(facebookTag)) {
                    FacebookAds.getInstance().showInterstitial(adListener,ZenvoNoSDK.NORMAL_INTERSTITIAL);
                    LogUtil.e(logTag, "测试---- fbTag--Interstitial---" + facebookTag);
                    adShown = 1;
                    break;
                } else if (list.get(i).equals(admobTag)) {
                    AdmobAds.getInstance().showInterstitialWithListener(AdStatsManager.activity, adListener,ZenvoNoSDK.NORMAL_INTERSTITIAL);
                    LogUtil.e(logTag, "测试---- admobTag--Interstitial---" + admobTag);
                    adShown = 1;
                    break;
                } else if (list.get(i).equals(ironSourceTag)) {
                    IronSourceManager.getInstance().showInterstitial(adListener,ZenvoNoSDK.NORMAL_INTERSTITIAL);
                    LogUtil.e(logTag, "测试---- ironTag--Interstitial---" + ironSourceTag);
                    adShown = 1;
                    break;
                }
            }
        }
        if (adShown == 0) {

            LogUtil.e(logTag, "测试---- 插页都不可用-----");
            IronSourceManager.getInstance().reportInterstitialLoadFailed(adListener);
            if (admobSwitch == 1) {
                AdmobAds.getInstance().loadInterstitial(AdStatsManager.activity);
            }
            if (facebookSwitch == 1) {
                FacebookAds.getInstance().loadInterstitial(AdStatsManager.activity);
            }
            IronSourceManager.getInstance().loadInterstitial();
        }

    }

    /**
     * 添加banner view
     */
    public static void showBanner(Activity activity, ViewGroup adContainer, final NAdlistener adBannerListener) {

        // Only one network serves banners, chosen by the config's platform. Any other value adds
        // nothing to the container.
        if (platform == 1) {
            AdmobAds.getInstance().showBanner(activity, adContainer, adBannerListener);
        } else if (platform == 2) {
            FacebookAds.getInstance().showBanner(activity, adContainer, adBannerListener);

        } else if (platform == 3) {
            IronSourceManager.getInstance().showBanner(activity, adContainer, adBannerListener);
        }


    }


    public static void validateIntegration(Activity activity) {
        // Runs IronSource's integration check on the given activity.
        IntegrationHelper.validateIntegration(activity);
    }

    //===========================广告相关======================================

    public static boolean isNotVip(Activity activity) {
        // Reads the subscription flag written by parseAdConfig. The flag defaults to false, so
        // this returns true until a config marks the user as subscribed.
        return !SpUtil.getBoolean(activity, "is_subscribe", false);
    }


    /**
     * Hides banners on all three networks without destroying them; onActivityDestroy does the
     * destroying.
     */
    public static void destroyAds() {
        AdmobAds.getInstance().hideBanner();
        FacebookAds.getInstance().hideBanner();
        IronSourceManager.getInstance().hideBanner();

    }

    /**
     * 设置广告请求完成监听
     */
    public static void setRequestCallback(Activity activity, RequestCallback callback) {
        // One listener slot, shared by fresh and cached config results. A new call replaces the
        // previous listener, and null stops notifications.
        requestCallback = callback;

    }

    /**
     * 获取推送key
     */
    public static void fetchFirePushKey(Context context, String token) {
        // Expects the push key result as a String and only logs it. Start needs no action, and
        // failure only writes a log line.
        ApiClient.getInstance().fetchFirePushKey(context, token, new RequestCallback() {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResult(Object result) {
                logPushKey((String) result);
            }

            @Override
            public void failedOnError(int errorCode, String msg) {
                LogUtil.d(logTag, "getFirePushKey ---fail");
            }

            public void logPushKey(String key) {
                LogUtil.d(logTag, "getFirePushKey ---succeed");
            }

        });
    }
}
