/*
 * Holds an application id and key, filled through the two-argument constructor or the two setters.
 */
package com.zenvono.pay.entity;

/**
 * 说明：支付配置（应用 id 与 key）
 */
public class AppInfo {
    private String appId;
    private String appKey;

    /**
     * Leaves both fields null until the setters run.
     */
    public AppInfo() {
    }

    public AppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
