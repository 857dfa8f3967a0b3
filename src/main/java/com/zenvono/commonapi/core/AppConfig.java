/*
 * Process-wide mutable app and channel settings, empty until assigned.
 */
package com.zenvono.commonapi.core;

/**
 * 说明：应用配置（来自渠道注释或 manifest 的 meta-data）
 */
public class AppConfig {
    public static String appId = "";
    public static String appKey = "";
    public static String channelId = "";
}
