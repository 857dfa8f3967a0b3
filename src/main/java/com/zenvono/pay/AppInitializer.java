/*
 * Loads the SDK settings from the init endpoint once per round and keeps them in static fields
 * that screens read directly. start queues its callback, and only the first call in a round sends
 * the request. Both the success and failure paths end in finish, which clears the loading flag and
 * hands the disabled flag to every queued callback. apply parses the answer, keeping the current
 * values for missing keys, and may show the update dialog.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.content.Context;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.callback2.BaseRequestCallback;
import com.zenvono.pay.entity.AreaCode;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明：启动时从 api/sdk/init 读取 SDK 设置（心跳、区号、Facebook 登录、绑定入口、停用标记、更新信息）。
 * 在回答之前使用下面的默认值。
 */
public class AppInitializer {
    private static final String TAG = "AppInitializer";

    /**
     * Public and mutable, read by the bind screens; true until the server says otherwise.
     */
    public static boolean bindPhoneNeed = true;
    public static boolean bindEmail = true;
    // never empty: the first entry is the default area code
    public static List<AreaCode> areaCodes = new ArrayList<>(Arrays.asList(
            new AreaCode("886", "Taiwan"), new AreaCode("852", "Hong Kong"),
            new AreaCode("853", "Macau"), new AreaCode("86", "China")));
    private static boolean facebookLogin = true;
    /**
     * Defaults to false and is reset on every successful answer, so it never carries over from an
     * earlier load.
     */
    private static boolean disabled;
    private static int heartbeatSeconds = 60;

    // one request answers every start() made while it runs
    private static boolean loading;
    /**
     * Callbacks waiting for the current round; they are drained only by finish.
     */
    private static final List<SdkCoreCallback> waiting = new ArrayList<>();

    public interface SdkCoreCallback {
        void onResult(boolean blackFlag);
    }

    public static void start(Activity activity) {
        start(activity, null);
    }

    /**
     * The callback is queued before the loading check, so a caller that arrives mid-request gets
     * this request's result. A null callback only triggers a load.
     */
    public static void start(final Activity activity, SdkCoreCallback callback) {
        if (callback != null) {
            waiting.add(callback);
        }
        if (loading) {
            return;
        }
        // Set before the request goes out, so calls made before the answer only queue.
        loading = true;
        ApiClient.getInstance().initConfig(activity, new BaseRequestCallback(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(tag, "sdk init start");
            }

            @Override
            public void onOtherResult(int code, String data) {
                // Only code 1 applies data. Other codes keep the defaults or the previous values,
                // but still release the waiting callbacks.
                if (code == 1) {
                    apply(activity, data);
                }
                finish();
            }

            @Override
            public void failedOnError(int errorCode, String msg) {
                LogUtil.e(tag, "sdk init failed:" + msg);
                finish();
            }
        });
    }

    private static void apply(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optInt and optBoolean fall back to the current value when a key is missing, so a
            // partial answer changes only the keys it contains.
            heartbeatSeconds = json.optInt("heartbeat", heartbeatSeconds);
            facebookLogin = json.optBoolean("facebook_login", facebookLogin);
            bindPhoneNeed = json.optBoolean("bind_phone", bindPhoneNeed);
            bindEmail = json.optBoolean("bind_email", bindEmail);
            disabled = json.optBoolean("disabled", false);
            JSONArray codes = json.optJSONArray("area_codes");
            // A missing or empty array keeps the current list, which keeps the first-entry default
            // valid.
            if (codes != null && codes.length() > 0) {
                // same list object, so screens holding it see the new entries
                areaCodes.clear();
                for (int i = 0; i < codes.length(); i++) {
                    JSONObject area = codes.getJSONObject(i);
                    areaCodes.add(new AreaCode(area.getString("code"), area.getString("location")));
                }
            }
            JSONObject update = json.optJSONObject("update");
            // The dialog appears only when the remote version is strictly higher; equal versions
            // show nothing.
            if (update != null && isNewer(update.optString("version"), getVersionName(context))) {
                ZenvoNoPaySdk.getInstance().showUpdateDialog(update);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sdk init data:" + e.getMessage());
        }
    }

    private static void finish() {
        loading = false;
        // The copy is made before clearing, so a callback that calls start again is queued for a
        // new round instead of changing the list being iterated.
        List<SdkCoreCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (SdkCoreCallback callback : callbacks) {
            callback.onResult(disabled);
        }
    }

    // true when remote is a higher dotted version than local, e.g. 1.20 > 1.19.20191120
    static boolean isNewer(String remote, String local) {
        // Missing parts count as 0, so "2.1" and "2.1.0" compare equal and give false.
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            long a = i < r.length ? number(r[i]) : 0;
            long b = i < l.length ? number(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static long number(String part) {
        // Non-digits are dropped, so "3b" counts as 3 and "beta" as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // With "" as the local version, any remote version with a non-zero part counts as
            // newer, e.g. "1.0" beats "" because 1 > 0.
            return "";
        }
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isFacebookLoginEnabled() {
        return facebookLogin;
    }

    // seconds
    public static int getHeartbeatInterval() {
        return heartbeatSeconds;
    }

    // milliseconds
    public static long getHeartbeatPeriod() {
        // The long literal keeps the product in long arithmetic, e.g. 60 seconds gives 60000.
        return heartbeatSeconds * 1000L;
    }
}
