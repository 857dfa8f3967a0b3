/*
 * Acts as the single entry point of a game SDK. It holds the app credentials, the logged-in user
 * and the host's listener, and routes account, payment, ad, analytics and push calls to helper
 * classes. init(Application) must run first, because getContext, resource lookups and lifecycle
 * registration read the stored Application. initSdk then loads credentials from the activity's
 * comment string or the manifest meta-data and wraps the listener in a ListenerProxy; that proxy
 * sets sdkInitialized when init succeeds, and onResume does nothing until then. After that, each
 * onResume starts a one-key login, and a successful login registers lifecycle callbacks that drive
 * the float ball and ad statistics. When the optional plugin class loads and AppInitializer is not
 * disabled, several calls go to the plugin instead of the built-in screens.
 */
package com.zenvono.pay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.commonapi.core.AppConfig;
import com.zenvono.commonapi.core.CommonHelper;
import com.zenvono.commonapi.core.CommonInit;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.net.RequestExecutor;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.CheckPermissionActivity;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.GamePayNoScreenActivity;
import com.zenvono.pay.activity.SubscribeActivity;
import com.zenvono.pay.dialog.UpdateDialog;
import com.zenvono.pay.dialog.UserCenterDialog;
import com.zenvono.pay.dialog.DialogManager;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.AppInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.entity.RoleInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.ActivityCallback;
import com.zenvono.pay.inter.RechargeListener;
import com.zenvono.pay.inter.ExtraListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StorageUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.pay.utils.AdStatsManager;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.utils.ActivityStackUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.data.UserStore;
import com.zenvono.pay.callback.SdkCallback;
import com.zenvono.pay.callback.PluginParams;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenvoNoPaySdk {
    /**
     * Set only by init; until then getContext returns null and registerLifecycleCallbacks does
     * nothing.
     */
    private static Application application;

    /**
     * Static initializers run in source order, so this instance and its reflective plugin lookup
     * are created before the static block below sets the log and debug flags.
     */
    private static ZenvoNoPaySdk instance = new ZenvoNoPaySdk();

    /**
     * Filled by parseAppInfoJson or readMetaData; while it is null, payWithNotify returns without
     * creating an order.
     */
    private AppInfo payConfig;
    private static String extraInfo = "";
    /**
     * Read by the lifecycle callbacks to decide whether to show or remove the float ball, and
     * cleared when the tracked activity is destroyed.
     */
    public static boolean floatBallShown;
    /**
     * Replaced on each successful one-key login; changeUser sets its login status to 0 but keeps
     * the reference.
     */
    private UserInfo currentUser;
    /**
     * Set to true only by ListenerProxy.onInitSuccess; until then onResume returns at once, so no
     * login is attempted.
     */
    public static boolean sdkInitialized;
    /**
     * First set by initSdk and replaced by onResume; the float ball, lifecycle tracking, the
     * update dialog and the level flags all use it.
     */
    private static Activity currentActivity;
    /**
     * After initSdk this is a ListenerProxy around the host's listener, so it is never null from
     * that point.
     */
    private ZenvoNoSDKListener sdkListener;
    private RechargeListener rechargeListener;
    private ExtraListener extraListener;
    private static boolean debugEnabled;
    private String subscribeId;
    /**
     * Stays null when the plugin class cannot be loaded, which turns plugin mode off.
     */
    private SdkCallback sdkPlugin;
    /**
     * Holds the one callback currently registered, so it can be unregistered before a new one
     * takes its place.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // marker files in the sdk directory switch logging and debug mode on
    static {
        // The directory is created if missing and then checked again, because creation may fail;
        // if it still does not exist, both flags end up false.
        if (!StorageUtil.sdkDir.exists()) {
            StorageUtil.initDir();
        }
        boolean dirExists = StorageUtil.sdkDir.exists();
        boolean logEnabled;
        boolean debug;
        if (dirExists) {
            logEnabled = new File(StorageUtil.sdkDir, "LogUtil.en").exists();
            debug = new File(StorageUtil.sdkDir, "debug.en").exists();
        } else {
            logEnabled = false;
            debug = false;
        }
        LogUtil.setLogEnabled(logEnabled);
        setDebugEnabled(debug);
    }

    public static ZenvoNoPaySdk getInstance() {
        return instance;
    }

    /**
     * Loads the plugin by reflection through its no-argument constructor; any exception, including
     * a class that is not a SdkCallback, is logged and leaves sdkPlugin null.
     */
    private ZenvoNoPaySdk() {
        try {
            sdkPlugin = (SdkCallback) Class.forName("com.zenvono.sdk.Sdk").newInstance();
        } catch (Exception e) {
            LogUtil.e("ZenvoNoPaySDK", "当前没有是用聚合功能");
            e.printStackTrace();
        }
    }

    public ZenvoNoSDKListener getSdkListener() {
        return sdkListener;
    }

    public void setSdkListener(ZenvoNoSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    public ExtraListener getExtraListener() {
        return extraListener;
    }

    public void setExtraListener(ExtraListener listener) {
        this.extraListener = listener;
    }

    public RechargeListener getRechargeListener() {
        return rechargeListener;
    }


    public AppInfo getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(AppInfo payConfig) {
        // Writes through the static instance, which is the same object as this, since the
        // constructor is private.
        instance.payConfig = payConfig;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo userInfo) {
        // Forces login status 1 before storing, so isLoggedIn is true for this user right away; a
        // null argument throws NullPointerException.
        userInfo.setLoginStatus(1);
        instance.currentUser = userInfo;
    }

    /**
     * The loginStatus != 0 test is already implied by == 1, so only a user with login status 1 counts
     * as logged in. A null user is always treated as logged out.
     */
    public boolean isLoggedIn() {
        return (currentUser != null && currentUser.getLoginStatus() != 0)
                && currentUser.getLoginStatus() == 1;
    }

    /**
     * Throws NullPointerException if init has not run, because getContext then returns null.
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getResString(String id) {
        // Maps a string resource name to its id through ResourceUtil and then loads the text;
        // initSdk uses it for the google_app_id check and for user-facing messages.
        return getResources().getString(ResourceUtil.getStringId(getContext(), id));
    }

    public static Context getContext() {
        // Only logs when init has not run and still returns null, so callers fail later at the
        // point of use.
        if (application == null) {
            LogUtil.e("ZenvoNoSdk", "please complete sdk_plugin  initialization first");
        }
        return application;
    }


    public static String[] getResStringArray(String id) {
        return getResources().getStringArray(ResourceUtil.getArrayId(getContext(), id));
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ZenvoNoPaySdk.debugEnabled = debugEnabled;
    }

    /**
     * Registers an application-wide callback in place of the one registered before. Each event
     * is forwarded only when it belongs to the given activity, which is compared by identity.
     */
    private static void registerLifecycleCallbacks(final Activity target, final ActivityCallback callback) {
        if (application == null) {
            LogUtil.e("ZenvoNoSdk", "please complete sdk_plugin  initialization first");
            return;
        }
        // Dropping the previous callback means only the most recently registered activity is
        // tracked; repeated logins do not stack duplicate callbacks.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Activities are compared by reference, so a recreated activity, such as after
                // rotation, is a different object and its events are ignored.
                if (target == activity)
                    callback.onCreate(bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (target == activity)
                    callback.onStart();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (target == activity)
                    callback.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (target == activity)
                    callback.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (target == activity)
                    callback.onStop();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (target == activity)
                    callback.onSaveInstanceState(bundle);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (target == activity)
                    callback.onDestroy();
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public static int getResId(String name) {
        return ResourceUtil.getId(getContext(), name);
    }

    public static boolean isAdAvailable(Activity activity) {
        return AdStatsManager.isInterstitialAvailable(activity);
    }


    public static boolean isAdReady(Activity context) {
        return AdStatsManager.isNotVip(context);
    }

    public static void fetchAdConfig(Activity context, RequestCallback callback) {
        AdStatsManager.setRequestCallback(context, callback);
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    /**
     * Call this from the Application before initSdk; it stores the context used by the static
     * resource helpers and starts the plugin in plugin mode.
     */
    public void init(Application app) {
        application = app;
        AdStatsManager.init(app);
        if (isPluginMode())
            sdkPlugin.initSdk(app);
    }

    /**
     * Plugin mode needs both a loaded plugin and an AppInitializer that is not disabled; the float
     * ball, user center, logout and change-user paths branch on it.
     */
    private boolean isPluginMode() {
        return sdkPlugin != null && !AppInitializer.isDisabled();
    }

    public void initSdk(final Activity activity, final ZenvoNoSDKListener listener) {
        // Logging is switched on here whatever the marker file in the static block decided.
        LogUtil.setLogEnabled(true);
        currentActivity = activity;
        // The proxy wraps the host listener so that onInitSuccess also sets sdkInitialized before
        // the host is told.
        setSdkListener(new ListenerProxy(listener));

        CommonHelper.init(activity);
        //统计启动
        AdStatsManager.onAppOpen(activity);
        String comment = ActivityStackUtil.getComment(activity);
        try {
            // A missing google_app_id reports onInitFailure, but initialization carries on; any
            // exception thrown while reading the resource is reported the same way.
            if (TextUtils.isEmpty(getResString("google_app_id")) && sdkListener != null) {
                sdkListener.onInitFailure("google_appid_missing");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (sdkListener != null) {
                sdkListener.onInitFailure("google_appid_missing");
            }
        }
        // Credentials come from the comment string when it is non-empty; if that JSON fails to
        // parse, the manifest meta-data is used instead, and an empty comment goes straight to the
        // meta-data.
        if (TextUtils.isEmpty(comment)) {
            try {
                readMetaData(currentActivity);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                if (sdkListener != null) {
                    sdkListener.onInitFailure("metaData" + getResString("af_msg_exception"));
                }
            }
        } else {
            try {
                LogUtil.e(this.getClass().getSimpleName(), "comment:" + comment);
                parseAppInfoJson(comment);
            } catch (JSONException e) {
                try {
                    readMetaData(currentActivity);
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    nameNotFoundException.printStackTrace();
                    if (sdkListener != null) {
                        sdkListener.onInitFailure("metaData" + getResString("af_msg_exception"));
                    }
                }
                LogUtil.e(this.getClass().getSimpleName(), "json" + getResString("af_parse_exception"));
            }
        }
        // This branch always runs, because sdkListener was just set to a non-null ListenerProxy.
        CommonInit.start(activity);
        if (sdkListener != null) {
            // check permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When storage permission is missing, a toast is shown and CheckPermissionActivity
                // is started with the permission array; AppInitializer.start is not called on this
                // path.
                if (checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        activity.getString(ResourceUtil.getStringId(activity, "missing_sd_permssion")))) {
                    AppInitializer.start(activity);
                } else {
                    // request permission
                    String[] permissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    Intent intent = new Intent(activity, CheckPermissionActivity.class);
                    intent.putExtra("permissions", permissions);
                    activity.startActivity(intent);
                }
            } else {
                AppInitializer.start(activity);
            }

            // This tests sdkPlugin directly rather than plugin mode, and the plugin gets a
            // listener only when the callback reports blackFlag as false.
            if (sdkPlugin != null) {
                AppInitializer.start(activity, new AppInitializer.SdkCoreCallback() {
                    @Override
                    public void onResult(boolean blackFlag) {
                        if (!blackFlag) {
                            sdkPlugin.setSdkListener(activity, new ListenerProxy(listener));
                        }
                    }
                });
            }

            this.handlePushMsg(currentActivity);
            // In plugin mode onInitSuccess is not sent here; sdkInitialized becomes true only when
            // the plugin reports success through the ListenerProxy it received.
            if (!isPluginMode())
                sdkListener.onInitSuccess();
        }
    }

    /**
     * AF_APPID must be numeric (getInt also accepts a numeric string), and AF_CHANNELID may be any
     * JSON type. A missing key throws JSONException after the earlier AppConfig fields have
     * already been overwritten. This path never sets subscribeId.
     */
    private void parseAppInfoJson(String content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        AppConfig.appId = String.valueOf(jsonObject.getInt("AF_APPID"));
        AppConfig.appKey = jsonObject.getString("AF_APPKEY");
        AppConfig.channelId = jsonObject.get("AF_CHANNELID").toString();
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId(AppConfig.appId);
        appInfo.setAppKey(AppConfig.appKey);
        setPayConfig(appInfo);
        LogUtil.e("ZenvoNoPaySDK", "Comment:productid:" + AppConfig.appId);
        LogUtil.e("ZenvoNoPaySDK", "Comment:appkey:" + AppConfig.appKey);
        LogUtil.e("ZenvoNoPaySDK", "Comment:retailer::" + AppConfig.channelId);
    }

    /**
     * If there is no meta-data bundle, nothing is set and payConfig keeps its previous value,
     * which may be null; payWithNotify then returns without action. Bundle.getInt returns 0 for a
     * missing AF_APPID, giving an app id of "0". A missing AF_CHANNELID gives an empty channel id.
     */
    private void readMetaData(Activity activity) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA);
        Bundle bundle = appInfo.metaData;
        if (bundle != null) {
            AppConfig.appId = String.valueOf(bundle.getInt("AF_APPID"));
            AppConfig.appKey = bundle.getString("AF_APPKEY");
            // subscribeId is read only from the meta-data, so it stays null when credentials come
            // from the comment JSON.
            subscribeId = bundle.getString("Subscribe_ID");
            LogUtil.e("ZenvoNoPaySDK", "meta:id" + AppConfig.appId);
            LogUtil.e("ZenvoNoPaySDK", "meta:appKey" + AppConfig.appKey);
            // Manifest meta-data stores a numeric value as a number, so Objects.toString turns
            // either a number or a string into text.
            AppConfig.channelId = Objects.toString(bundle.get("AF_CHANNELID"), "");
            LogUtil.e("ZenvoNoPaySDK", "meta:channelId::" + AppConfig.channelId);

            setPayConfig(new AppInfo(AppConfig.appId, AppConfig.appKey));
        }
    }

    public void setupActivityCallbacks() {
        // Called after a successful login; it also starts the float-ball heartbeat for the current
        // activity.
        FloatBallManager.getInstance().startHeartbeat(currentActivity);

        registerLifecycleCallbacks(currentActivity, new ActivityCallback() {
            @Override
            public void onCreate(Bundle bundle) {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnCreate");
            }

            @Override
            public void onStart() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnStart");
                FloatBallManager.getInstance().startHeartbeat(currentActivity);

            }

            @Override
            public void onResume() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnResume");
                // Shows the ball only when it is not already shown, a user is logged in and plugin
                // mode is off.
                if (!floatBallShown && isLoggedIn()) {
                    if (!isPluginMode()) {
                        LogUtil.e("ZenvoNoPaySDK", "增加浮动球");
                        FloatBallManager.getInstance().show(currentActivity);
                    }
                }
                AdStatsManager.onActivityResume(currentActivity);

            }

            @Override
            public void onPause() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnPause");
                if (floatBallShown) {
                    LogUtil.e("ZenvoNoPaySDK", "移除浮动球");
                    // In plugin mode this return also skips the ad pause notification below, but
                    // only while floatBallShown is true.
                    if (isPluginMode())
                        return;
                    FloatBallManager.getInstance().removeBall(currentActivity);
                }
                AdStatsManager.onActivityPause(currentActivity);
            }

            @Override
            public void onStop() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnStop");
                AdStatsManager.onActivityStop(currentActivity);
            }

            @Override
            public void onDestroy() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnDestroy");
                // Clearing the flag lets the next tracked activity show the ball again when it
                // resumes.
                floatBallShown = false;
                AdStatsManager.onActivityDestroy(currentActivity);
            }

            @Override
            public void onSaveInstanceState(Bundle bundle) {
                LogUtil.e("ZenvoNoPaySDK", "cece--activitySaveInstance");
                // The float ball is torn down when the activity saves state, which happens before
                // it may be destroyed or recreated.
                FloatBallManager.getInstance().destroy(currentActivity);
            }
        });
        // The tracked activity may already be resumed, and then no onResume event arrives until it
        // resumes again, so the ball is shown now.
        if (!isPluginMode()&&(!floatBallShown)){
            FloatBallManager.getInstance().show(currentActivity);
        }
    }

    /**
     * Meant to be called from the host activity's onResume; nothing happens before init succeeds.
     */
    public void onResume(Activity activity) {
        if (!sdkInitialized) {
            return;
        }
        // register_time is written only once, the first time it is empty, and it uses the previous
        // currentActivity as the context before that field is replaced.
        if (TextUtils.isEmpty(SpUtil.getString(currentActivity, "register_time", ""))) {
            SpUtil.put(currentActivity, "register_time", ActivityStackUtil.getCurrentTime());
        }
        currentActivity = activity;
        // A new one-key login request is sent on every resume after initialization.
        oneKeyLogin(activity);

    }

    /**
     * Appends one SecureRandom digit from 0 to 9 per position, keeping leading zeros; for length 8
     * the result could be "04519327".
     */
    private String randomDigits(int length) {
        SecureRandom random = new SecureRandom();
        String value = "";
        for (int i = 0; i < length; i++) {
            value += random.nextInt(10);
        }
        return value;
    }

    /**
     * Logs in with a generated one-key password.
     *
     * @param activity
     */
    private void oneKeyLogin(final Activity activity) {
        // A fresh 8-digit password is generated for each login request.
        String password = randomDigits(8);
        ApiClient.getInstance().loginOneKey(activity, password, new BaseRequestCallback(activity) {

            @Override
            public void beginOnNetWork() {
                LogUtil.i(tag, "loginOnekey---开始登录");
            }

            @Override
            public void onOtherResult(int errorCode, String response) {
                LogUtil.i(tag, "loginOnekey---" + "登录成功");
                // Only error code 1 counts as success; any other code, or a response that
                // UserInfo.fromJson cannot turn into a user, goes to failedOnError.
                if (errorCode == 1) {
                    currentUser = UserInfo.fromJson(response);
                    if (currentUser != null) {
                        // currentUser already holds the parsed object; calling setCurrentUser on
                        // it also sets login status 1, which isLoggedIn requires.
                        instance.setCurrentUser(currentUser);
                        AdStatsManager.trackRegisterOrLogin(currentUser);
                        UserStore.getInstance(activity).saveUser(currentUser);
                        if (sdkListener != null) {
                            // Lifecycle tracking and the float ball are set up only after a
                            // successful login, and setup replaces any callback registered by an
                            // earlier login.
                            ZenvoNoPaySdk.getInstance().setupActivityCallbacks();
                            sdkListener.onLoginSuccess(currentUser.getUserId(),
                                    currentUser.getToken());
                        }
                    } else {
                        failedOnError(errorCode, response);
                    }
                } else {
                    failedOnError(errorCode, response);
                }
            }

            @Override
            public void failedOnError(int errCode, String response) {
                LogUtil.i(tag, "loginOnekey---" + "failedOnError:" + response +
                        ";errCode:" + errCode);
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(response);

                }
            }
        });
    }

    public void changeUser(Activity activity) {
        // In plugin mode the switch is left to the plugin's onActivityDestroyed and none of the
        // local cleanup runs.
        if (isPluginMode()) {
            sdkPlugin.onActivityDestroyed(activity);
            return;
        }
        UserInfo user = currentUser;
        if (user != null) {
            // Status 0 makes isLoggedIn and getUserIdString treat the user as logged out, while
            // getCurrentUser still returns the object.
            user.setLoginStatus(0);
            // remove user info
            UserStore.getInstance(activity).removeUser(currentUser.getAccount());
        }
        // Removes and destroys the float ball, finishes every BaseActivity and dismisses managed
        // dialogs before telling the host.
        this.hideFloatBall();
        FloatBallManager.getInstance().destroy(currentActivity);
        BaseActivity.finishAll();
        DialogManager.dismissAll();
        // callback
        if (sdkListener != null) {
            sdkListener.onChangeUser();
        }
    }


    public void pay(Activity activity, OrderInfo orderInfo) {
        // An empty notify URL means no notify_url parameter is sent.
        this.payWithNotify(activity, orderInfo, "");
    }

    public void payWithNotify(Activity activity, OrderInfo orderInfo, String notifyUrl) {
        // Returns without any callback when credentials were never loaded, when orderInfo is null,
        // or, below, when no user has logged in.
        if (payConfig == null || orderInfo == null) {
            return;
        }
        HashMap<String, String> parametersMap = new HashMap<>();
        if (currentUser != null) {
            // notify_url is added only when the user has extra data and a non-empty URL was given.
            if (currentUser.getExtra() != null && !TextUtils.isEmpty(notifyUrl)) {
                parametersMap.put("notify_url", notifyUrl);
            }

            createOrder(activity, parametersMap, orderInfo);
        }
    }

    // get orderResponse and SPAY_TYPE
    public void createOrder(final Activity activity,
                            HashMap<String, String> parametersMap,
                            final OrderInfo orderInfo) {
        // The dialog is shown when the request starts and dismissed on both success and failure,
        // but only while the activity is not finishing.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(getResString("commit"));
        ApiClient.getInstance().submitOrder(activity, orderInfo, parametersMap, new BaseRequestCallback(activity) {

            @Override
            public void beginOnNetWork() {
                LogUtil.i(tag, "创建订单....");
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onOtherResult(int errorCode, String response) {
                if (!activity.isFinishing()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                try {
                    LogUtil.e(tag, "订单内容：" + response);
                    if (errorCode == 1) {
                        // The static pay-method map is shared with GamePayActivity and cleared
                        // first, so it holds only this order's methods; entries with the same type
                        // keep the last one.
                        GamePayActivity.payMethods.clear();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array = jsonObject.getJSONArray("pay_methods");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            String type = object.getString("type");
                            String api = object.getString("api");
                            int payType = object.getInt("pay_type");
                            PayMethod payMethod = new PayMethod(type, api, payType);
                            GamePayActivity.payMethods.put(type, payMethod);
                            // first option is default option
                            if (i == 0) {
                                // The first method in server order is the default. With an empty
                                // array nothing is selected, and the earlier selection is left in
                                // place.
                                GamePayActivity.selectedPayMethod = payMethod;
                                GamePayActivity.selectedIndex = 0;
                            }
                        }
                        // iap, order_id, order_name and fee are required; a missing key throws
                        // JSONException, which the catch below swallows, so no payment screen
                        // opens.
                        boolean isIap = jsonObject.getBoolean("iap");
                        orderInfo.setGenerateOrderId(jsonObject.getString("order_id"));
                        orderInfo.setGoodsName(jsonObject.getString("order_name"));
                        orderInfo.setPayAmount(jsonObject.getString("fee"));
                        // In plugin mode, in-app purchase orders go to the plugin with the
                        // server's fee, name, id, description and product id, plus the host's own
                        // order id.
                        if (isPluginMode() && isIap) {
                            PluginParams params = new PluginParams();
                            params.put("pay_amount", jsonObject.getString("fee"));
                            params.put("goods_name", jsonObject.getString("order_name"));
                            params.put("order_id", jsonObject.getString("order_id"));
                            params.put("goods_desc", jsonObject.getString("order_desc"));
                            params.put("product_id", jsonObject.getString("product_id"));
                            params.put("cp_order_id", orderInfo.getOrderId());
                            sdkPlugin.onSdkEvent(activity, params);
                            return;
                        } else {
                            // Without the plugin, in-app purchase orders use the screenless
                            // activity and all others use GamePayActivity; both receive the raw
                            // response.
                            if (isIap) {
                                Intent intent = new Intent(activity, GamePayNoScreenActivity.class);
                                intent.putExtra("order_siap", isIap);
                                intent.putExtra("orderInfo", orderInfo);
                                intent.putExtra("orderResponse", response);
                                activity.startActivity(intent);
                            } else {
                                // normal payment
                                GamePayActivity.payFlag = isIap;
                                Intent intent = new Intent(activity, GamePayActivity.class);
                                intent.putExtra("orderInfo", orderInfo);
                                intent.putExtra("orderResponse", response);
                                activity.startActivity(intent);
                            }
                        }
                        LogUtil.i(tag, "创建订单成功");
                    } else {
                        // bad order
                        ToastUtil.showToast(activity, response);
                        // The generated order id has not been set from this response, so the
                        // listener receives whatever orderInfo held before.
                        sdkListener.onPayFailure(orderInfo.getGenerateOrderId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures only close the dialog; the listener receives no pay callback.
            @Override
            public void failedOnError(int errCode, String response) {
                LogUtil.i(tag, "error.... " + response);
                LogUtil.e("jdoe", "failedOnError: " + response);
                if (!activity.isFinishing()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    private boolean checkPermission(Activity activity, String permission, String message) {
        // Activity.checkSelfPermission needs API 23, which initSdk checks before calling this.
        int result = activity.checkSelfPermission(permission);
        LogUtil.e("ZenvoNoPaySDK", "Permission---" + result);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(message)) {
                LogUtil.e("ZenvoNoPaySDK", message);
                // The toast is shown only when the permission is denied and the message is not
                // empty.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            return true;
        }
    }

    public void openSubscribe(Activity activity) {
        Intent intent = new Intent(activity, SubscribeActivity.class);
        activity.startActivity(intent);
    }

    public void logout() {
        // In plugin mode nothing happens, not even the host's onLogout.
        if (isPluginMode())
            return;
        // remove float ball
        this.hideFloatBall();
        // destroy resource
        BaseActivity.finishAll();
        if (sdkListener != null) {
            sdkListener.onLogout();
        }
    }

    public void hideFloatBall() {
        if (isPluginMode())
            return;
        // Only removes the ball from currentActivity; floatBallShown is not changed here.
        FloatBallManager.getInstance().removeBall(currentActivity);
    }

    public void showUserCenter(Activity activity) {
        // The plugin's user center is opened through its onActivityCreated hook.
        if (isPluginMode()) {
            sdkPlugin.onActivityCreated(activity);
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            // The dialog is not shown for a null or finishing activity.
            new UserCenterDialog(activity).show();
        }
    }

    /**
     * Reports the role of the current user.
     *
     * @param activity     context
     * @param roleId       role id
     * @param roleName     role name
     * @param roleLevel    role level
     * @param zoneId       zone id
     * @param zoneName     zone name
     */
    public void reportRole(Activity activity, String roleId, String roleName,
                           int roleLevel, String zoneId, String zoneName) {
        // The relative path is passed to RequestExecutor together with the role fields as string
        // parameters.
        String url = "api/user/report_role";
        HashMap<String, String> parametersMap = new HashMap<>();
        parametersMap.put("zone_id", zoneId);
        parametersMap.put("zone_name", zoneName);
        parametersMap.put("role_id", roleId);
        parametersMap.put("role_level", String.valueOf(roleLevel));
        parametersMap.put("role_name", roleName);
        // In plugin mode the role also goes to the plugin's startPay, and the server report is
        // still sent afterwards.
        if (isPluginMode()) {
            sdkPlugin.startPay(activity, roleId, roleName, roleLevel, zoneId, zoneName);
        }
        // The callback is bound to currentActivity rather than to the activity argument.
        RequestExecutor.execute(activity, url, parametersMap, new BaseRequestCallback(currentActivity) {

            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void onOtherResult(int errorCode, String response) {
                // On success the role is kept only in memory on currentUser; if no user is logged
                // in it is dropped.
                if (errorCode == 1) {
                    // current user role details
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.zoneId = zoneId;
                    roleInfo.zoneName = zoneName;
                    roleInfo.roleId = roleId;
                    roleInfo.roleName = roleName;
                    roleInfo.roleLevel = roleLevel;
                    if (currentUser != null) {
                        currentUser.setRole(roleInfo); // save role details
                    }
                    LogUtil.e(tag, "角色上传成功");
                }
            }

            @Override
            public void failedOnError(int errCode, String response) {

            }

        });

    }

    void showUpdateDialog(JSONObject updateInfo) {
        // Needs down_url, version and force_update in the JSON; if any is missing, the exception
        // is printed and no dialog appears.
        try {
            LogUtil.e("ZenvoNoPaySDK", "UPDATE");
            if (currentActivity != null && !currentActivity.isFinishing()) {
                LogUtil.e("ZenvoNoPaySDK", "UPDATE:" + updateInfo);
                new UpdateDialog(currentActivity,
                        updateInfo.getString("down_url"),
                        updateInfo.getString("version"),
                        updateInfo.getBoolean("force_update")
                )
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportLevel(Activity activity, int level, int levelType) {
        LogUtil.e("ZenvoNoPaySDK", "newest_level:" + level);
        // Without a logged-in user no level is stored, tracked or reported.
        if (currentUser == null) {
            return;
        }
        // For RANK_LEVEL, the level is tracked as a milestone, reported as a role with fixed name
        // and zone values, and saved as game_level. Any other levelType value is treated as the
        // cannon level.
        if (levelType == ZenvoNoSDK.RANK_LEVEL) {
            LogUtil.e("ZenvoNoPaySDK", "RANK_LEVEL:" + level);
            //打点
            reportLevelEvent(level, currentUser);
            //角色等级上报
            reportRole(activity, currentUser.userId, "休闲游戏",
                    level, "1", "1");
            // The last rank level is kept under game_level, and cannon levels under cannon_level
            // below, through SpUtil.
            SpUtil.put(activity, "game_level", level);

        } else {
            LogUtil.e("ZenvoNoPaySDK", "CANNON_LEVEL:" + level);
            SpUtil.put(activity, "cannon_level", level);
            AdStatsManager.trackCannonLevel(currentUser, level);
        }

    }

    /**
     * Each of the levels 3, 5, 7, 10, 15 and 1000 is tracked at most once, guarded by a stored
     * level_N flag. For example, reaching level 5 the first time finds level_5 at 0, sets it to 1
     * and calls trackRoleLevel5; later reports of level 5 do nothing. All other levels are only
     * logged.
     */
    private void reportLevelEvent(int level, UserInfo userInfo) {
        switch (level) {
            case 3:
                int level3 = SpUtil.getInt(currentActivity, "level_3", 0);
                if (level3 == 0) {
                    SpUtil.put(currentActivity, "level_3", 1);
                    LogUtil.e("ZenvoNoPaySDK", "打点---- level_3-----");
                    AdStatsManager.trackRoleLevel3(userInfo);
                }
                break;
            case 5:
                int level5 = SpUtil.getInt(currentActivity, "level_5", 0);
                if (level5 == 0) {
                    SpUtil.put(currentActivity, "level_5", 1);
                    LogUtil.e("ZenvoNoPaySDK", "打点---- level_5-----");
                    AdStatsManager.trackRoleLevel5(userInfo);
                }
                break;
            case 7:
                int level7 = SpUtil.getInt(currentActivity, "level_7", 0);
                if (level7 == 0) {
                    SpUtil.put(currentActivity, "level_7", 1);
                    LogUtil.e("ZenvoNoPaySDK", "打点---- level_7-----");
                    AdStatsManager.trackRoleLevel7(userInfo);
                }
                break;
            case 10:
                int level10 = SpUtil.getInt(currentActivity, "level_10", 0);
                if (level10 == 0) {
                    SpUtil.put(currentActivity, "level_10", 1);
                    LogUtil.e("ZenvoNoPaySDK", "打点---- level_10-----");
                    AdStatsManager.trackRoleLevel10(userInfo);
                }
                break;
            case 15:
                int level15 = SpUtil.getInt(currentActivity, "level_15", 0);
                if (level15 == 0) {
                    SpUtil.put(currentActivity, "level_15", 1);
                    LogUtil.e("ZenvoNoPaySDK", "打点---- level_15-----");
                    AdStatsManager.trackRoleLevel15(userInfo);
                }
                break;
            case 1000:
                int level1000 = SpUtil.getInt(currentActivity, "level_1000", 0);
                if (level1000 == 0) {
                    SpUtil.put(currentActivity, "level_1000", 1);
                    LogUtil.e("ZenvoNoPaySDK", "打点---- level_1000-----");
                    AdStatsManager.trackRoleLevel1000(userInfo);
                }
                break;

            default:
                LogUtil.e("ZenvoNoPaySDK", "default--------" + level);
                break;
        }
    }

    public void onEvent(Activity context, String eventName, Map<String, String> attributes) {
        // Attributes are passed on unchanged with the event name.
        AdStatsManager.trackCustomEvent(eventName, attributes);
    }

    public String getUserIdString() {
        // Returns an empty string rather than null when no user is logged in, including after
        // changeUser.
        if (isLoggedIn()) {
            return currentUser.getUserId();
        }
        return "";
    }

    /**
     * custom event for channel
     *
     * @param eventName
     */
    public void setChannelTag(String eventName) {
        // Sends the name as a custom event without attributes.
        AdStatsManager.trackCustomEvent(eventName);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void showRewardedVideo(Activity activity, NRewardedVideoAdListener rewardedVideoAdListener) {
        AdStatsManager.showRewardedVideo(activity, rewardedVideoAdListener);
    }

    public void showAd(Activity activity, NAdlistener adlistener, int adType, String sceneName) {
        AdStatsManager.showInterstitial(activity, adlistener, adType, sceneName);
    }

    public void showBanner(Activity activity, ViewGroup container, NAdlistener adlistener) {
        AdStatsManager.showBanner(activity, container, adlistener);
    }

    public void validateIntegration(Activity activity) {
        AdStatsManager.validateIntegration(activity);
    }

    public void releaseAds() {
        AdStatsManager.destroyAds();
    }

    public void registerPushToken(Activity activity) {
        // Runs asynchronously. On success the token goes to AdStatsManager and the topic
        // subscriptions follow; on failure only a warning is logged and no topics are subscribed.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("ZenvoNoPaySDK", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        AdStatsManager.fetchFirePushKey(activity, token);
                        Log.d("ZenvoNoPaySDK", "getInstanceId----token--" + token);
                        subscribePushTopics();
                    }
                });

    }

    private void subscribePushTopics() {
        // Every device joins the all topic, and then one language topic chosen below.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String msg = "msg all subscribed";
                if (!task.isSuccessful()) {
                    msg = "msg all subscribe_failed";
                }
                Log.d("ZenvoNoPaySDK", "subscribe all Topic---msg:" + msg);
            }
        });

        // Uses the system locale, not the app's own configuration.
        Locale locale = Resources.getSystem().getConfiguration().locale;

        // The language is lower case and the country upper case, so zh-CN keeps zh-cn, zh-TW or
        // zh-HK gives zh-tw, en-US gives zh-us, and a locale such as fr-FR falls back to zh-cn.
        String currentLanguage = locale.getLanguage() + "-" + locale.getCountry();
        String currentLanguageTopic = "zh-cn";
        if (!currentLanguage.equals("zh-CN")) {
            if (currentLanguage.contains("zh")) {
                currentLanguageTopic = "zh-tw";
            } else if (currentLanguage.contains("en")) {
                currentLanguageTopic = "zh-us";
            }
        }

        FirebaseMessaging.getInstance().subscribeToTopic(currentLanguageTopic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String msg = "msg language subscribed";
                if (!task.isSuccessful()) {
                    msg = "msg language subscribe_failed";
                }
                Log.d("ZenvoNoPaySDK", "subscribe language Topic---msg:" + msg);
            }
        });
    }

    public void handlePushMsg(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // Reads the extras of the intent that launched the activity, such as a tapped
        // notification, and logs every key and value.
        if (activity.getIntent().getExtras() != null) {
            for (String key : activity.getIntent().getExtras().keySet()) {
                sb.append("键：" + key + "-值：" + activity.getIntent().getExtras().get(key) + "\n");
            }
            Log.d("ZenvoNoPaySDK", "toastPushMsg:--" + sb.toString());
            String type = (String) activity.getIntent().getExtras().get("type");
            String msg = (String) activity.getIntent().getExtras().get("msg");
            // A dialog appears only when both type and msg are non-empty strings and type is "1";
            // other types are only logged.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(msg)) {
                if (type.equals("1")) {
                    showMessageDialog(msg, activity);
                }
            }
        }
    }

    private void showMessageDialog(final String content, final Activity activity) {
        if (content == null) {
            return;
        }
        // The dialog cannot be cancelled with back or an outside tap; only the confirm button
        // closes it.
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(getResString("anfan_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create().show();

    }

    /**
     * Forwards every callback unchanged to the host's listener; only onInitSuccess adds behaviour.
     */
    private class ListenerProxy implements ZenvoNoSDKListener {
        ZenvoNoSDKListener delegate;

        ListenerProxy(ZenvoNoSDKListener listener) {
            delegate = listener;
        }

        @Override
        public void onInitSuccess() {
            // The flag is set before the host is notified, so an onResume the host triggers from
            // its callback already sees the SDK as initialized.
            sdkInitialized = true;
            delegate.onInitSuccess();
        }

        @Override
        public void onInitFailure(String msg) {
            delegate.onInitFailure(msg);
        }

        @Override
        public void onLoginSuccess(String userId, String token) {
            delegate.onLoginSuccess(userId, token);
        }

        @Override
        public void onLoginFailure(String msg) {
            delegate.onLoginFailure(msg);
        }

        @Override
        public void onLoginCancel() {
            delegate.onLoginCancel();
        }

        @Override
        public void onChangeUser() {
            delegate.onChangeUser();
        }

        @Override
        public void onLogout() {
            delegate.onLogout();
        }

        @Override
        public void onPreventWallowQuery(String msg) {
            delegate.onPreventWallowQuery(msg);
        }

        @Override
        public void onRealNameRegister(String msg) {
            delegate.onRealNameRegister(msg);
        }

        @Override
        public void onPaySuccess(String msg, String orderId) {
            delegate.onPaySuccess(msg, orderId);
        }

        @Override
        public void onPayFailure(String msg) {
            delegate.onPayFailure(msg);
        }

        @Override
        public void onPayCancel() {
            delegate.onPayCancel();
        }

        @Override
        public void onPayUnderway(String msg) {
            delegate.onPayUnderway(msg);
        }
    }
}
