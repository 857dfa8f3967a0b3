/*
 * Static helpers for the SDK screens that read the APK's zip comment, format and compare time
 * strings, find which SDK activity is on top, mask and check phone numbers and codes, and forward
 * to a localized string and a network check.
 */
package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenvono.commonapi.net.NetworkUtil;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

/**
 * 说明：界面、时间、手机号等工具方法
 */
public class ActivityStackUtil {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    // the APK's zip comment (channel packaging writes the config JSON there), "" when none
    public static String getComment(Activity activity) {
        // try-with-resources closes the zip; any failure to open or read it gives an empty string.
        try (ZipFile apk = new ZipFile(activity.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentTime() {
        // Locale.US keeps ASCII digits on any device, and a new formatter each call means no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    // calendar days from registerTime to now (both getCurrentTime strings); 0 when one is unreadable
    public static int getDaysBetween(String now, String registerTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            // The date-only pattern parses just the leading date, ignoring the trailing time, so
            // both values become midnight.
            long diffMs = format.parse(now).getTime() - format.parse(registerTime).getTime();
            // Rounding absorbs daylight-saving shifts: a 23-hour gap gives 0.958, which rounds to
            // 1 day.
            return (int) Math.round(diffMs / (double) DAY_MS);
        } catch (Exception e) {
            return 0;
        }
    }

    // whether the SDK screen on top is the one with this simple class name
    public static boolean isTopActivity(Activity activity, String simpleClassName) {
        // The last element of BaseActivity's list is taken as the top screen.
        List<BaseActivity> screens = BaseActivity.sListActivitys;
        if (screens.isEmpty()) {
            return false;
        }
        Activity top = screens.get(screens.size() - 1);
        // A top screen that is finishing counts as not on top.
        return !top.isFinishing() && top.getClass().getSimpleName().equals(simpleClassName);
    }

    // 886912345678 -> 886****5678
    public static String maskPhone(String phone) {
        // Null is returned as null and strings under 8 characters are returned unchanged; at
        // exactly 8, e.g. 12345678 becomes 123****5678.
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static boolean isPhoneValid(String phone) {
        // matches needs the whole string to be 6 to 15 digits, so a plus sign or spaces fail.
        return !TextUtils.isEmpty(phone) && phone.matches("\\d{6,15}");
    }

    public static boolean isCodeValid(String code) {
        // The whole string must be 4 to 6 digits.
        return !TextUtils.isEmpty(code) && code.matches("\\d{4,6}");
    }

    public static String getSendSuccessTip() {
        return ZenvoNoPaySdk.getResString("code_send_success");
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(time));
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
