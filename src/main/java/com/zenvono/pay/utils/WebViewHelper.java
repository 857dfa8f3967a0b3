package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.zenvono.commonapi.ApiClient;
import com.zenvono.pay.ZenvoNoPaySdk;
import com.zenvono.pay.activity.WebActivity;

import java.lang.reflect.Method;

public class WebViewHelper {
    public static void loadUrlFromIntent(Activity activity, WebView webView) {
        String url = activity.getIntent().getStringExtra("url");
        LogUtil.e(WebActivity.TAG, "url=====>" + url);
        // A missing or empty url loads nothing, and urls with any other scheme are ignored as
        // well.
        if (TextUtils.isEmpty(url)) return;
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            if (ZenvoNoPaySdk.getInstance().isLoggedIn()) {
                WebViewHelper.syncTokenCookie(activity, url);
            }
            webView.loadUrl(url);
        } else if (url.startsWith("zy://")) {
            // zy://.../methodName 调用当前 Activity 的同名无参方法
            String method = url.substring(url.lastIndexOf("/") + 1);
            try {
                Method m = activity.getClass().getMethod(method);
                m.invoke(activity);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(WebActivity.TAG, String.valueOf(e.getMessage()));
                activity.finish();
            }
        }
    }

    public static void loadHtmlFromIntent(Activity activity, WebView webView) {
        String html = activity.getIntent().getStringExtra("html");
        LogUtil.e(WebActivity.TAG, "html=====>" + html);
        if (TextUtils.isEmpty(html)) return;
        // A null base URL means relative links in the markup have no base to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Needs a logged-in session, even when called directly. It removes all session cookies before
     * setting "token=<token>" for this url, and the CookieSyncManager calls push the change on
     * older WebView versions.
     */
    public static void syncTokenCookie(Context context, String url) {
        if (ZenvoNoPaySdk.getInstance().isLoggedIn()) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(url, "token=" + ApiClient.getInstance().getToken());
            CookieSyncManager.getInstance().sync();
        }
    }
}
