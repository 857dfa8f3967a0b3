package com.zenvono.commonapi.core;

import android.app.Activity;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * 说明：网络层的公共设置
 */
public class CommonHelper {

    // keeps the back end's cookies between requests (set once for the process)
    public static void init(Activity activity) {
        // A manager is set only when none exists, so an already installed handler and its cookies
        // stay in place.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}
