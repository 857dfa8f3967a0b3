/*
 * Sends analytics events to the Adjust SDK, each identified by an event token read from the app's
 * manifest meta-data. The private constructor runs once, when the class is loaded, and copies each
 * token into the static fields of ParamEvent. The app token among them is needed by init. init
 * configures and starts Adjust and sets isInitOk. Every lifecycle and tracking method checks that
 * flag, so calls made before a successful init do nothing. Each tracking method builds an
 * AdjustEvent from one token, attaches callback parameters named by Key from the given UserInfo
 * and AppConfig.appId, and hands it to Adjust.trackEvent.
 */
package com.zenvono.stats;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.zenvono.commonapi.core.AppConfig;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.MetaDataKeys;
import com.zenvono.pay.utils.ToastUtil;

/**
 * Singleton wrapper. The event tokens are static in ParamEvent, so the only per-instance state is
 * the isInitOk flag.
 */
public class AdjustStats {

    /**
     * Starts false and becomes true only on the last line of a successful init. Nothing here sets
     * it back to false. It gates onResume, onPause and every event method, including sdkInitFail.
     */
    private boolean isInitOk;
    /**
     * Log tag for every LogUtil.e call in this class.
     */
    private static String TAG = "AdjustStats";

    /**
     * Event tokens, all filled by the AdjustStats constructor and null before it runs. ParamEvent
     * is a separate nested class with its own class initialization. Reading one of its public
     * fields from outside therefore does not load AdjustStats. Such a read returns null unless
     * getInstance or another AdjustStats member has already been touched.
     */
    public static class ParamEvent {

        /**
         * App token passed to AdjustConfig. If it is null or empty, init shows a toast and leaves
         * the SDK unstarted.
         */
        static String ADJUST_APPTOKEN;
        static String ADJUST_LOGINTOKEN;
        static String ADJUST_REGISTERTOKEN;
        static String ADJUST_PAYTOKEN;
        static String ADJUST_REMOVALOGINTOKEN;
        static String ADJUST_FACEBOOKREGISTERTOKEN;
        static String ADJUST_ONEKEYREGISTERTOKEN;
        static String ADJUST_ACCOUNTREGISTERTOKEN;
        static String ADJUST_FIRSTPAYTOKEN;
        static String ADJUST_STAYFIVEMINUTETOKEN;
        static String ADJUST_STAYFIFTEENMINUTETOKEN;
        static String ADJUST_ADMOBREWARDREQUESTCOUNT;
        static String ADJUST_FACEBOOKREWARDREQUESTCOUNT;
        static String ADJUST_REWARDRECLICKCOUNT;
        static String ADJUST_ADMOBREQUESTERRORCODE;
        static String ADJUST_RVCLICKTOTAL;
        static String ADJUST_RVIMPRESSIONSTOTAL;
        static String ADJUST_INTERSPARETOTAL;
        static String ADJUST_ADFAILURE;
        static String ADJUST_SDKINITIALIZEFAIL;
        static String ADJUST_OPENTOTAL;
        static String ADJUST_INTEROPEN;
        static String ADJUST_INTERTOTAL;
        static String ADJUST_STAY20MIN;
        static String ADJUST_STAY30MIN;
        static String ADJUST_STAY45MIN;
        static String ADJUST_STAY60MIN;
        static String ADJUST_LEVEL3;
        static String ADJUST_LEVEL5;
        static String ADJUST_LEVEL7;
        static String ADJUST_LEVEL10;
        static String ADJUST_LEVEL15;
        static String ADJUST_LEVEL1000;
        static String ADJUST_SDKTIMEROVER;

        /**
         * Public so that callers can read them and pass one as the token argument of cannon_level.
         * No method here reads them itself.
         */
        public static String ADJUST_CANNONLEVEL3;
        public static String ADJUST_CANNONLEVEL5;
        public static String ADJUST_CANNONLEVEL7;
        public static String ADJUST_CANNONLEVEL10;
        public static String ADJUST_CANNONLEVEL15;
        public static String ADJUST_CANNONLEVEL20;
        public static String ADJUST_CANNONLEVEL30;
        public static String ADJUST_CANNONLEVEL40;
        public static String ADJUST_CANNONLEVEL50;
        public static String ADJUST_CANNONLEVEL100;
        public static String ADJUST_CANNONLEVEL150;


        static String ADJUST_NORMALINTERFAILURE;

        /**
         * Public for the same reason as the group above: they are meant to be passed as the token
         * argument of rvclick.
         */
        public static String ADJUST_RVCLICK1;
        public static String ADJUST_RVCLICK3;
        public static String ADJUST_RVCLICK5;
        public static String ADJUST_RVCLICK7;
        public static String ADJUST_RVCLICK10;
        public static String ADJUST_RVCLICK15;


        static String ADJUST_SUBSCRIBED;
        static String ADJUST_SUBSCRIPTIONWINDOW;
        static String ADJUST_SUBSCRIPTIONCLOSED;
        static String ADJUST_SUBSCRIPTIONFREETRIAL;
        static String ADJUST_SUBSCRIPTIONACCEPTADS;


        static String ADJUST_FBREQUESTERRORCODE;
        static String ADJUST_FBRVIMPRESSIONS;
        static String ADJUST_ADMOBRVIMPRESSIONS;
        static String ADJUST_ISMOBRVIMPRESSIONS;
        static String ADJUST_FBINTERERRORCODE;
        static String ADJUST_ADMOBINTERERRORCODE;
        static String ADJUST_FBINTERREQUESTS;
        static String ADJUST_ADMOBINTERREQUESTS;
        static String ADJUST_FBINTERIMPRESSIONS;
        static String ADJUST_ADMOBINTERIMPRESSIONS;
        static String ADJUST_ISINTERIMPRESSIONS;

    }


    /**
     * Callback parameter names attached to events with addCallbackParameter. The values come from
     * UserInfo, OrderInfo, AppConfig.appId or method arguments.
     */
    private static class Key {
        static final String APP_ID = "appid";

        /**
         * Parameter names used only by the error-code methods. fb_error and fb_iner_error share
         * FB_ERROR_CODE; admobRequestErrorCode and adm_iner_error share ADMOB_ERROR_CODE.
         */
        static final String FB_ERROR_CODE="facebook_error";
        static final String ADMOB_ERROR_CODE="admob_error";

        static final String OPEN_ID = "openid";
        static final String USERNAME_ID = "username";
        static final String PRICE = "price";
        static final String CURRENCY = "currency";
        static final String ORDER_ID = "orderid";
        static final String USER_ID = "userid";

    }

    /**
     * Eager instance: the constructor runs when this class is first loaded.
     * ZenvoNoPaySdk.getContext() must therefore already return a usable context before anything
     * touches AdjustStats.
     */
    private static final AdjustStats ourInstance = new AdjustStats();

    /**
     * Reads the application's meta-data Bundle and copies each string under the key of the same
     * name into the matching ParamEvent field. The default of "" means a key missing from the
     * manifest gives an empty token rather than null.
     */
    private AdjustStats() {
        try {
            // When the manifest declares no meta-data, metaData is null. The first getString then
            // throws a NullPointerException, which the catch below swallows, so every token stays
            // null. A failure partway through leaves the fields assigned so far set and the rest
            // null.
            Bundle metaData = ZenvoNoPaySdk.getContext()
                    .getPackageManager()
                    .getApplicationInfo(ZenvoNoPaySdk.getContext().getPackageName(),
                            PackageManager.GET_META_DATA)
                    .metaData;


            // The app token is read first. Of all these fields it alone decides whether init
            // starts the SDK.
            ParamEvent.ADJUST_APPTOKEN = metaData.getString("ADJUST_APPTOKEN", "");


            ParamEvent.ADJUST_LOGINTOKEN = metaData.getString("ADJUST_LOGINTOKEN", "");

            ParamEvent.ADJUST_REGISTERTOKEN = metaData.getString("ADJUST_REGISTERTOKEN", "");

            ParamEvent.ADJUST_PAYTOKEN = metaData.getString("ADJUST_PAYTOKEN", "");

            ParamEvent.ADJUST_REMOVALOGINTOKEN = metaData.getString("ADJUST_REMOVALOGINTOKEN", "");

            ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN = metaData.getString("ADJUST_FACEBOOKREGISTERTOKEN", "");

            ParamEvent.ADJUST_ONEKEYREGISTERTOKEN = metaData.getString("ADJUST_ONEKEYREGISTERTOKEN", "");

            ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN = metaData.getString("ADJUST_ACCOUNTREGISTERTOKEN", "");

            ParamEvent.ADJUST_FIRSTPAYTOKEN = metaData.getString("ADJUST_FIRSTPAYTOKEN", "");

            ParamEvent.ADJUST_STAYFIVEMINUTETOKEN = metaData.getString("ADJUST_STAYFIVEMINUTETOKEN", "");

            ParamEvent.ADJUST_STAYFIFTEENMINUTETOKEN = metaData.getString("ADJUST_STAYFIFTEENMINUTETOKEN", "");


            // Ad-related tokens. The methods such as admobRequestCount and rewardShowTotal send
            // these without checking whether they are empty.
            ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT = metaData.getString("ADJUST_ADMOBREWARDREQUESTCOUNT", "");

            ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT = metaData.getString("ADJUST_FACEBOOKREWARDREQUESTCOUNT", "");

            ParamEvent.ADJUST_REWARDRECLICKCOUNT = metaData.getString("ADJUST_REWARDRECLICKCOUNT", "");

            ParamEvent.ADJUST_ADMOBREQUESTERRORCODE = metaData.getString("ADJUST_ADMOBREQUESTERRORCODE", "");

            ParamEvent.ADJUST_RVCLICKTOTAL = metaData.getString("ADJUST_RVCLICKTOTAL", "");

            ParamEvent.ADJUST_RVIMPRESSIONSTOTAL = metaData.getString("ADJUST_RVIMPRESSIONSTOTAL", "");

            ParamEvent.ADJUST_INTERSPARETOTAL = metaData.getString("ADJUST_INTERSPARETOTAL", "");

            ParamEvent.ADJUST_ADFAILURE = metaData.getString("ADJUST_ADFAILURE", "");

            ParamEvent.ADJUST_SDKINITIALIZEFAIL = metaData.getString("ADJUST_SDKINITIALIZEFAIL", "");

            ParamEvent.ADJUST_OPENTOTAL = metaData.getString("ADJUST_OPENTOTAL", "");

            ParamEvent.ADJUST_INTEROPEN = metaData.getString("ADJUST_INTEROPEN", "");

            ParamEvent.ADJUST_INTERTOTAL = metaData.getString("ADJUST_INTERTOTAL", "");

            ParamEvent.ADJUST_STAY20MIN = metaData.getString("ADJUST_STAY20MIN", "");

            ParamEvent.ADJUST_STAY30MIN = metaData.getString("ADJUST_STAY30MIN", "");

            ParamEvent.ADJUST_STAY45MIN = metaData.getString("ADJUST_STAY45MIN", "");

            ParamEvent.ADJUST_STAY60MIN = metaData.getString("ADJUST_STAY60MIN", "");

            ParamEvent.ADJUST_LEVEL3 = metaData.getString("ADJUST_LEVEL3", "");

            ParamEvent.ADJUST_LEVEL5 = metaData.getString("ADJUST_LEVEL5", "");

            ParamEvent.ADJUST_LEVEL7 = metaData.getString("ADJUST_LEVEL7", "");

            ParamEvent.ADJUST_LEVEL10 = metaData.getString("ADJUST_LEVEL10", "");

            ParamEvent.ADJUST_LEVEL15 = metaData.getString("ADJUST_LEVEL15", "");

            ParamEvent.ADJUST_LEVEL1000 = metaData.getString("ADJUST_LEVEL1000", "");

            ParamEvent.ADJUST_SDKTIMEROVER = metaData.getString("ADJUST_SDKTIMEROVER", "");

            // Loaded like the package-private tokens above, but exposed for callers of
            // cannon_level.
            ParamEvent.ADJUST_CANNONLEVEL3 = metaData.getString("ADJUST_CANNONLEVEL3", "");

            ParamEvent.ADJUST_CANNONLEVEL5 = metaData.getString("ADJUST_CANNONLEVEL5", "");

            ParamEvent.ADJUST_CANNONLEVEL7 = metaData.getString("ADJUST_CANNONLEVEL7", "");

            ParamEvent.ADJUST_CANNONLEVEL10 = metaData.getString("ADJUST_CANNONLEVEL10", "");

            ParamEvent.ADJUST_CANNONLEVEL15 = metaData.getString("ADJUST_CANNONLEVEL15", "");

            ParamEvent.ADJUST_CANNONLEVEL20 = metaData.getString("ADJUST_CANNONLEVEL20", "");

            ParamEvent.ADJUST_CANNONLEVEL30 = metaData.getString("ADJUST_CANNONLEVEL30", "");

            ParamEvent.ADJUST_CANNONLEVEL40 = metaData.getString("ADJUST_CANNONLEVEL40", "");

            ParamEvent.ADJUST_CANNONLEVEL50 = metaData.getString("ADJUST_CANNONLEVEL50", "");

            ParamEvent.ADJUST_CANNONLEVEL100 = metaData.getString("ADJUST_CANNONLEVEL100", "");

            ParamEvent.ADJUST_CANNONLEVEL150 = metaData.getString("ADJUST_CANNONLEVEL150", "");

            ParamEvent.ADJUST_NORMALINTERFAILURE = metaData.getString("ADJUST_NORMALINTERFAILURE", "");

            // Loaded for callers of rvclick, which takes the token as an argument instead of
            // reading these fields.
            ParamEvent.ADJUST_RVCLICK1 = metaData.getString("ADJUST_RVCLICK1", "");

            ParamEvent.ADJUST_RVCLICK3 = metaData.getString("ADJUST_RVCLICK3", "");

            ParamEvent.ADJUST_RVCLICK5 = metaData.getString("ADJUST_RVCLICK5", "");

            ParamEvent.ADJUST_RVCLICK7 = metaData.getString("ADJUST_RVCLICK7", "");

            ParamEvent.ADJUST_RVCLICK10 = metaData.getString("ADJUST_RVCLICK10", "");

            ParamEvent.ADJUST_RVCLICK15 = metaData.getString("ADJUST_RVCLICK15", "");

            // Subscription tokens, sent by hasSubscribed and the subscription methods further
            // down.
            ParamEvent.ADJUST_SUBSCRIBED = metaData.getString("ADJUST_SUBSCRIBED", "");

            ParamEvent.ADJUST_SUBSCRIPTIONWINDOW = metaData.getString("ADJUST_SUBSCRIPTIONWINDOW", "");

            ParamEvent.ADJUST_SUBSCRIPTIONCLOSED = metaData.getString("ADJUST_SUBSCRIPTIONCLOSED", "");

            ParamEvent.ADJUST_SUBSCRIPTIONFREETRIAL = metaData.getString("ADJUST_SUBSCRIPTIONFREETRIAL", "");

            ParamEvent.ADJUST_SUBSCRIPTIONACCEPTADS = metaData.getString("ADJUST_SUBSCRIPTIONACCEPTADS", "");

            ParamEvent.ADJUST_FBREQUESTERRORCODE = metaData.getString("ADJUST_FBREQUESTERRORCODE", "");

            ParamEvent.ADJUST_FBRVIMPRESSIONS = metaData.getString("ADJUST_FBRVIMPRESSIONS", "");

            ParamEvent.ADJUST_ADMOBRVIMPRESSIONS = metaData.getString("ADJUST_ADMOBRVIMPRESSIONS", "");

            ParamEvent.ADJUST_ISMOBRVIMPRESSIONS = metaData.getString("ADJUST_ISMOBRVIMPRESSIONS", "");

            ParamEvent.ADJUST_FBINTERERRORCODE = metaData.getString("ADJUST_FBINTERERRORCODE", "");

            ParamEvent.ADJUST_ADMOBINTERERRORCODE = metaData.getString("ADJUST_ADMOBINTERERRORCODE", "");

            ParamEvent.ADJUST_FBINTERREQUESTS = metaData.getString("ADJUST_FBINTERREQUESTS", "");

            ParamEvent.ADJUST_ADMOBINTERREQUESTS = metaData.getString("ADJUST_ADMOBINTERREQUESTS", "");

            ParamEvent.ADJUST_FBINTERIMPRESSIONS = metaData.getString("ADJUST_FBINTERIMPRESSIONS", "");

            ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS = metaData.getString("ADJUST_ADMOBINTERIMPRESSIONS", "");

            ParamEvent.ADJUST_ISINTERIMPRESSIONS = metaData.getString("ADJUST_ISINTERIMPRESSIONS", "");


        } catch (Exception e) {
            // Swallowing the exception lets construction always finish, so getInstance still
            // returns an instance. Any tokens not yet read stay null, and a null app token makes
            // init refuse to start.
            e.printStackTrace();
        }
    }

    /**
     * Returns the eagerly built instance. The first access to AdjustStats runs the constructor, so
     * ZenvoNoPaySdk.getContext() must already work by then.
     */
    public static AdjustStats getInstance() {
        return ourInstance;
    }

    /**
     * Must run before any other method has an effect; until it succeeds, every other call is
     * silently ignored. Example: if the app token is "", TextUtils.isEmpty is true, a toast is
     * shown, isInitOk stays false and every later event is dropped.
     */
    public void init(Context context) {
        // TextUtils.isEmpty treats null and "" alike. This covers both a missing meta-data key
        // (read as "") and a constructor that failed before this field was set (still null).
        if (TextUtils.isEmpty(ParamEvent.ADJUST_APPTOKEN)) {
            ToastUtil.showToast(context, "Adjust init fail!!!");
            return;
        }
        // The environment string is fixed to "production", and the log level is INFO.
        AdjustConfig config = new AdjustConfig(context, ParamEvent.ADJUST_APPTOKEN, "production");
        config.setLogLevel(LogLevel.INFO);
        // setSendInBackground(true) tells the SDK it may keep sending while the app is in the
        // background.
        config.setSendInBackground(true);

        Adjust.onCreate(config);

        // Set only after Adjust.onCreate returns normally. If onCreate throws, the flag stays
        // false and the event methods remain inert.
        isInitOk = true;

    }

    /**
     * Forwards to Adjust.onResume only after a successful init. The activity argument is not used;
     * onPause below works the same way.
     */
    public void onResume(Activity activity) {
        if (isInitOk) {
            Adjust.onResume();
        }
    }

    public void onPause(Activity activity) {
        if (isInitOk) {
            Adjust.onPause();
        }
    }


    /**
     * userInfo must not be null, because getOpenId is called on it without a check. Open id and
     * username are attached only when non-empty, and unlike most methods here no app id is sent.
     */
    public void LoginStats(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LOGINTOKEN");


            // If the login token was missing from the manifest, it is "". The event is still built
            // and tracked with that token, because only init checks a token for emptiness.
            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_LOGINTOKEN);
            if (!TextUtils.isEmpty(userInfo.getOpenId())) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Same shape as LoginStats, differing only in the token from ADJUST_REGISTERTOKEN. userInfo
     * must not be null, and empty open id or username values are left off.
     */
    public void RegisterStats(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_REGISTERTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_REGISTERTOKEN);
            if (!TextUtils.isEmpty(userInfo.getOpenId())) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Attaches app id, open id, the pay amount string as price, the fixed currency "TWD" and the
     * generated order id. It then sets revenue from the same pay amount, so both orderInfo and
     * userInfo must not be null.
     */
    public void payStats(OrderInfo orderInfo, UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_PAYTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_PAYTOKEN);
            // AppConfig.appId is read at send time, so its value is whatever it holds at the
            // moment of the call.
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.PRICE, orderInfo.getPayAmount());
            event.addCallbackParameter(Key.CURRENCY, "TWD");
            event.addCallbackParameter(Key.ORDER_ID, orderInfo.getGenerateOrderId());
//    事件的交易金额（可选）
            if (!TextUtils.isEmpty(orderInfo.getPayAmount())) {
                // The pay amount string is parsed as a decimal, so "120" gives revenue 120.0 TWD.
                // A non-numeric string such as "12a" makes Double.valueOf throw a
                // NumberFormatException, which is not caught here, so the event is not tracked.
                event.setRevenue(Double.valueOf(orderInfo.getPayAmount()), "TWD");
            } else {
                // A null or empty amount gives a revenue of 0.0, so the event still carries a
                // revenue value. The price callback parameter above still receives the raw amount.
                event.setRevenue(0.0, "TWD");
            }

            Adjust.trackEvent(event);
        }
    }


    /**
     * Overload taking the price and order id as raw strings. It sends the same parameters and
     * currency as the OrderInfo version but has no empty check before parsing the price.
     */
    public void payStats(String price, String orderid, UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_PAYTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_PAYTOKEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            // The price string goes out twice, once here as text and once below as parsed revenue.
            event.addCallbackParameter(Key.PRICE, price);
            event.addCallbackParameter(Key.CURRENCY, "TWD");
            event.addCallbackParameter(Key.ORDER_ID, orderid);
//    事件的交易金额（可选）
            event.setRevenue(Double.valueOf(price), "TWD");

            // Reached only when Double.valueOf(price) did not throw. A null price gives a
            // NullPointerException and "" gives a NumberFormatException, and in both cases no
            // event is sent.
            Adjust.trackEvent(event);
        }
    }

    /**
     * Attaches app id, open id and username without empty checks, so userInfo must not be null.
     * onekeyRegis, accountRegister, the stay methods and the rolevel methods have the same shape
     * with different tokens.
     */
    public void removalogin(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_REMOVALOGINTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_REMOVALOGINTOKEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * The only method that uses Key.USER_ID. It takes a plain string instead of a UserInfo and
     * sends it as the only callback parameter, with no app id.
     */
    public void facebookRegis(String user) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FACEBOOKREGISTERTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN);
            event.addCallbackParameter(Key.USER_ID, user);
            Adjust.trackEvent(event);
        }

    }

    /**
     * Sends the token from ADJUST_ONEKEYREGISTERTOKEN with app id, open id and username. A null
     * userInfo throws before trackEvent.
     */
    public void onekeyRegis(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ONEKEYREGISTERTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ONEKEYREGISTERTOKEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_ACCOUNTREGISTERTOKEN with the same three parameters as
     * onekeyRegis.
     */
    public void accountRegister(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ACCOUNTREGISTERTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the same callback parameters as payStats but calls no setRevenue. The amount therefore
     * travels only as the price string, and a non-numeric amount cannot throw here.
     */
    public void firstPay(OrderInfo orderInfo, UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FIRSTPAYTOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FIRSTPAYTOKEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.PRICE, orderInfo.getPayAmount());
            event.addCallbackParameter(Key.CURRENCY, "TWD");
            event.addCallbackParameter(Key.ORDER_ID, orderInfo.getGenerateOrderId());
            Adjust.trackEvent(event);
        }

    }

    /**
     * Only sends the event. When a five-minute stay is reached is decided by the caller; this
     * method does no timing itself.
     */
    public void stayFiveMinute(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_STAYFIVEMINUTETOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_STAYFIVEMINUTETOKEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_STAYFIFTEENMINUTETOKEN. As in stayFiveMinute, userInfo is
     * dereferenced unconditionally.
     */
    public void stayFifteenMinute(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_STAYFIFTEENMINUTETOKEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_STAYFIFTEENMINUTETOKEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }


    /**
     * Tracks the token loaded from ADJUST_STAY20MIN. Like the other stay methods it calls userInfo
     * getters without a null check, so a null argument throws before trackEvent.
     */
    public void stayTwentyMinute(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_STAY20MIN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_STAY20MIN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Tracks the token loaded from ADJUST_STAY30MIN with app id, open id and username.
     */
    public void stayThirtyMinute(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_STAY30MIN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_STAY30MIN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Tracks the token loaded from ADJUST_STAY45MIN with the same three parameters.
     */
    public void stayFortyfiveMinute(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_STAY45MIN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_STAY45MIN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Tracks the token loaded from ADJUST_STAY60MIN with the same three parameters.
     */
    public void staySixtyMinute(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_STAY60MIN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_STAY60MIN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_LEVEL3. Choosing the moment to call it is left to the caller;
     * this method has no level check of its own.
     */
    public void rolevel_3(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LEVEL3");

            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_LEVEL3);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_LEVEL5 with app id, open id and username.
     */
    public void rolevel_5(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LEVEL5");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_LEVEL5);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_LEVEL7 with app id, open id and username.
     */
    public void rolevel_7(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LEVEL7");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_LEVEL7);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_LEVEL10 with app id, open id and username.
     */
    public void rolevel_10(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LEVEL10");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_LEVEL10);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);

        }
    }

    /**
     * Sends the token from ADJUST_LEVEL15 with app id, open id and username.
     */
    public void rolevel_15(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LEVEL15");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_LEVEL15);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_LEVEL1000. Like every rolevel method it needs a non-null
     * userInfo.
     */
    public void rolevel_1000(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_LEVEL1000");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_LEVEL1000);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            Adjust.trackEvent(event);
        }
    }

    /**
     * Takes the event token from the caller instead of from ParamEvent, so one method serves all
     * the ADJUST_CANNONLEVEL values. A null userInfo is allowed and then only the app id is
     * attached.
     */
    public void cannon_level(UserInfo userInfo, String token) {
        if (isInitOk) {

            // The token itself is logged, which shows which level event was sent.
            LogUtil.e(TAG, "cannon_level:" + token);


            AdjustEvent event = new AdjustEvent(token);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
                event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Same shape as cannon_level but logged under "rvclick:"; it is intended for the
     * ADJUST_RVCLICK tokens.
     */
    public void rvclick(UserInfo userInfo, String token) {
        if (isInitOk) {

            LogUtil.e(TAG, "rvclick:" + token);


            AdjustEvent event = new AdjustEvent(token);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
                event.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * Null-tolerant: when userInfo is null, only the app id is sent. Unlike cannon_level, it never
     * attaches the username.
     */
    public void sdkTimeOver(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_SDKTIMEROVER");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_SDKTIMEROVER);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_SUBSCRIBED. The four subscription methods below share this
     * shape: app id always, open id only when userInfo is non-null.
     */
    public void hasSubscribed(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_SUBSCRIBED");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIBED);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_SUBSCRIPTIONWINDOW.
     */
    public void subscriptionWindow(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONWINDOW");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONWINDOW);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_SUBSCRIPTIONCLOSED.
     */
    public void subscriptionClosed(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONCLOSED");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONCLOSED);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_SUBSCRIPTIONFREETRIAL.
     */
    public void subscriptionFreetrial(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONFREETRIAL");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONFREETRIAL);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_SUBSCRIPTIONACCEPTADS.
     */
    public void subscriptionAcceptads(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_SUBSCRIPTIONACCEPTADS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_SUBSCRIPTIONACCEPTADS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }


    /**
     * Maps a caller-supplied event name to a token through MetaDataKeys.KEYS instead of a
     * ParamEvent field. Unlike the other methods, it skips tracking when the token is empty.
     * Example: if a key's getEvent() equals the name and its meta-data entry is missing, getString
     * returns "" and nothing is sent.
     */
    public void CpEvent(String event) {
        if (isInitOk) {
            try {
                // The loop does not stop at the first match. If two keys share the same event
                // name, each matching key with a non-empty token produces its own trackEvent call.
                for (MetaDataKeys key : MetaDataKeys.KEYS) {
                    if (event.equals(key.getEvent())) {
                        // Meta-data is read again on every match rather than cached. Keys listed
                        // only in MetaDataKeys, with no ParamEvent field, therefore still resolve.
                        Bundle metaData = ZenvoNoPaySdk.getContext()
                                .getPackageManager()
                                .getApplicationInfo(ZenvoNoPaySdk.getContext().getPackageName(),
                                        PackageManager.GET_META_DATA)
                                .metaData;
                        String eventToken = metaData.getString(key.getMetaDataName(), "");
                        if (!TextUtils.isEmpty(eventToken)) {
                            LogUtil.e(TAG, event);
                            // The event carries no callback parameters, not even the app id that
                            // most other methods attach.
                            Adjust.trackEvent(new AdjustEvent(eventToken));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop and is swallowed, so the remaining keys are skipped.
                // For example, a null event name throws at the first equals call and nothing is
                // sent.
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the token from ADJUST_REWARDRECLICKCOUNT with the app id and, if userInfo is non-null,
     * the open id.
     */
    public void rewardClickCount(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_REWARDRECLICKCOUNT");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_REWARDRECLICKCOUNT);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_ADMOBREWARDREQUESTCOUNT with the same null-tolerant parameters.
     */
    public void admobRequestCount(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADMOBREWARDREQUESTCOUNT");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_FACEBOOKREWARDREQUESTCOUNT with the same null-tolerant
     * parameters.
     */
    public void facebookRequestCount(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FACEBOOKREWARDREQUESTCOUNT");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Adds the caller's code under ADMOB_ERROR_CODE after the optional open id. The code is
     * attached even when userInfo is null; only the open id depends on userInfo.
     */
    public void admobRequestErrorCode(UserInfo userInfo, String code) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADMOBREQUESTERRORCODE");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ADMOBREQUESTERRORCODE);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.ADMOB_ERROR_CODE, code);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_RVCLICKTOTAL with the app id and optional open id.
     */
    public void rewardClickTotal(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_RVCLICKTOTAL");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_RVCLICKTOTAL);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_RVIMPRESSIONSTOTAL with the app id and optional open id.
     */
    public void rewardShowTotal(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_RVIMPRESSIONSTOTAL");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_RVIMPRESSIONSTOTAL);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_INTERSPARETOTAL with the app id and optional open id.
     */
    public void intersparetotal(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_INTERSPARETOTAL");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_INTERSPARETOTAL);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_ADFAILURE with the app id and optional open id.
     */
    public void adfailure(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADFAILURE");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ADFAILURE);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Takes no user data and sends only the app id. Because it is gated by isInitOk, it sends
     * nothing unless init has succeeded.
     */
    public void sdkInitFail() {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_SDKINITIALIZEFAIL");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_SDKINITIALIZEFAIL);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_OPENTOTAL with only the app id, like sdkInitFail.
     */
    public void openTotal() {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_OPENTOTAL");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_OPENTOTAL);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_INTEROPEN with the app id and optional open id.
     */
    public void interopen(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_INTEROPEN");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_INTEROPEN);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_INTERTOTAL with the app id and optional open id.
     */
    public void intertotal(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_INTERTOTAL");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_INTERTOTAL);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_NORMALINTERFAILURE with the app id and optional open id.
     */
    public void normalInterFailure(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_NORMALINTERFAILURE");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_NORMALINTERFAILURE);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Adds errorCode under FB_ERROR_CODE whether or not userInfo is null. fb_iner_error uses the
     * same parameter name, so the two events differ only by token.
     */
    public void fb_error(UserInfo userInfo, String errorCode) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FBREQUESTERRORCODE");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FBREQUESTERRORCODE);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.FB_ERROR_CODE, errorCode);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_FBRVIMPRESSIONS with the app id and optional open id.
     */
    public void fb_rv_impress(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FBRVIMPRESSIONS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FBRVIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_ADMOBRVIMPRESSIONS with the app id and optional open id.
     */
    public void adm_rv_impress(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADMOBRVIMPRESSIONS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ADMOBRVIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Sends the token from ADJUST_ISMOBRVIMPRESSIONS with the app id and optional open id.
     */
    public void is_rv_impress(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ISMOBRVIMPRESSIONS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ISMOBRVIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }

    /**
     * Same parameters as fb_error, but uses the token from ADJUST_FBINTERERRORCODE.
     */
    public void fb_iner_error(UserInfo userInfo, String errorCode) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FBINTERERRORCODE");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FBINTERERRORCODE);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.FB_ERROR_CODE, errorCode);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Same parameters as admobRequestErrorCode, but uses the token from
     * ADJUST_ADMOBINTERERRORCODE.
     */
    public void adm_iner_error(UserInfo userInfo, String errorCode) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADMOBINTERERRORCODE");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ADMOBINTERERRORCODE);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            event.addCallbackParameter(Key.ADMOB_ERROR_CODE, errorCode);
            Adjust.trackEvent(event);
        }
    }
    /**
     * Sends the token from ADJUST_FBINTERREQUESTS with the app id and optional open id.
     */
    public void fb_iner_request(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FBINTERREQUESTS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FBINTERREQUESTS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }
    /**
     * Sends the token from ADJUST_ADMOBINTERREQUESTS with the app id and optional open id.
     */
    public void adm_iner_request(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADMOBINTERREQUESTS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ADMOBINTERREQUESTS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }
    /**
     * Sends the token from ADJUST_FBINTERIMPRESSIONS with the app id and optional open id.
     */
    public void fb_iner_impress(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_FBINTERIMPRESSIONS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_FBINTERIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }
    /**
     * Sends the token from ADJUST_ADMOBINTERIMPRESSIONS with the app id and optional open id.
     */
    public void adm_iner_impress(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ADMOBINTERIMPRESSIONS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }
            Adjust.trackEvent(event);
        }
    }
    /**
     * Sends the token from ADJUST_ISINTERIMPRESSIONS with the app id and optional open id. Like
     * every event method, it does nothing before a successful init.
     */
    public void is_iner_impress(UserInfo userInfo) {
        if (isInitOk) {

            LogUtil.e(TAG, "ADJUST_ISINTERIMPRESSIONS");


            AdjustEvent event = new AdjustEvent(ParamEvent.ADJUST_ISINTERIMPRESSIONS);
            event.addCallbackParameter(Key.APP_ID, AppConfig.appId);
            if (userInfo != null) {
                event.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenId());
            }

            Adjust.trackEvent(event);
        }
    }
}
