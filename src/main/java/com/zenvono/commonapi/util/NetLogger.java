/*
 * Thin wrappers that send network-layer errors and warnings to LogUtil.
 */
package com.zenvono.commonapi.util;

import com.zenvono.pay.utils.LogUtil;

/**
 * 说明：网络层日志
 */
public class NetLogger {

    public static void logError(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        LogUtil.w(tag, msg);
    }
}
