package com.zenvono.commonapi.net;

import com.zenvono.pay.ZenvoNoSDK;

/**
 * Builds request URLs by plain concatenation, so the path should not start with a slash; both
 * fixed hosts already end in one.
 */
public class ApiUrl {

    /**
     * 构造作出完整的URL
     * @param path  接口路径
     * @return      完整的URL，如果开启了Debug模式的则返回调试用URL,否则为正式环境的
     */
    public static String buildUrl(String path){
        // A base set in the system property zenvono.api.url replaces both hosts.
        String base = System.getProperty("zenvono.api.url");
        if (base != null && !base.isEmpty()) {
            return base + path;
        }
        // Debug mode is read on every call, so switching it changes the host for the next request
        // built.
        if (ZenvoNoSDK.isDebugMode()){
            return "http://test.gamesdk.example:88/" + path;
        }
        return "https://gamesdk.example/" + path;
    }

}
