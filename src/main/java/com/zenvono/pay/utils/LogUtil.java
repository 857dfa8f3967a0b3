/*
 * Wraps android.util.Log behind a static switch that can only turn on when the device locale is
 * zh-CN. Every enabled call puts the prefix before the tag. It also formats the message with the
 * calling thread's id and the caller's class and method, read from a fresh stack trace. When
 * logging is off, calls return before any stack trace is built.
 */
package com.zenvono.pay.utils;

import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

/**
 * 说明：log输出
 */

public class LogUtil {
    //当前格式化内容的前缀
    private static String prefix = "Log** ";
    /**
     * Defaults to false, so nothing is logged until setLogEnabled(true) runs on a zh-CN device.
     */
    private static boolean logEnabled;

    //设置log日志是否输出(默认不输出)，仅在系统语言为 zh-CN 时生效
    public static void setLogEnabled(boolean logEnabled) {
        // Reads the system locale rather than the app's own configuration. For example, "zh-TW" or
        // "en-US" forces the switch off even when true is passed.
        Locale loc = Resources.getSystem().getConfiguration().locale;
        String languageCountry = loc.getLanguage() + "-" + loc.getCountry();
        if (languageCountry.equals("zh-CN")) {
            LogUtil.logEnabled = logEnabled;
        } else if (languageCountry.contains("zh")) {
            LogUtil.logEnabled = false;
        } else if (languageCountry.contains("en")) {
            LogUtil.logEnabled = false;
        } else {
            LogUtil.logEnabled = false;
        }
    }


    //判断当前log日志是否已经允许输出
    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPrefix(String prefix) {
        // The prefix is joined to every tag by string concatenation, so a null prefix yields tags
        // starting with "null".
        LogUtil.prefix = prefix;
    }

    public static String getPrefix() {
        return prefix;
    }


    //获取输出内容的格式
    private static String buildMessage(String msg) {
        // trace[0] is buildMessage and trace[1] is the level method, such as d, so the search
        // starts at index 2, the code that called LogUtil. With fewer frames, class and method
        // stay empty and the call shows as "#".
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        StackTraceElement[] trace = throwable.getStackTrace();
        String callerClass = "";
        String callerMethod = "";
        int index = 2;
        while (index < trace.length) {
            if (!trace[index].getClass().equals(LogUtil.class)) {
                callerClass = trace[index].getClassName();
                callerMethod = trace[index].getMethodName();
                break;
            }
            index++;
        }
        String call = callerClass + "#" + callerMethod;
        // Locale.US keeps the thread id in ASCII digits. For example, thread 1, caller
        // com.x.Foo#bar and msg "hi" give "call thread id:[1] ,call method:com.x.Foo#bar: hi".
        return String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s", Thread.currentThread().getId(), call, msg);
    }

    public static void v(String tag, String msg) {
        if (logEnabled) Log.v(prefix + tag, buildMessage(msg));
    }

    /**
     * The Throwable-only variants log an empty message together with the stack trace.
     */
    public static void v(String tag, Throwable tr) {
        if (logEnabled) Log.v(prefix + tag, buildMessage(""), tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (logEnabled) Log.v(prefix + tag, buildMessage(msg), tr);
    }

    public static void d(String tag, String msg) {
        if (logEnabled) Log.d(prefix + tag, buildMessage(msg));
    }

    public static void d(String tag, Throwable tr) {
        if (logEnabled) Log.d(prefix + tag, buildMessage(""), tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (logEnabled) Log.d(prefix + tag, buildMessage(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (logEnabled) Log.i(prefix + tag, buildMessage(msg));
    }

    public static void i(String tag, Throwable tr) {
        if (logEnabled) Log.i(prefix + tag, buildMessage(""), tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (logEnabled) Log.i(prefix + tag, buildMessage(msg), tr);
    }

    public static void w(String tag, String msg) {
        if (logEnabled) Log.w(prefix + tag, buildMessage(msg));
    }

    public static void w(String tag, Throwable tr) {
        if (logEnabled) Log.w(prefix + tag, buildMessage(""), tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (logEnabled) Log.w(prefix + tag, buildMessage(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (logEnabled) Log.e(prefix + tag, buildMessage(msg));
    }

    public static void e(String tag, Throwable tr) {
        if (logEnabled) Log.e(prefix + tag, buildMessage(""), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled) Log.e(prefix + tag, buildMessage(msg), tr);
    }
}
